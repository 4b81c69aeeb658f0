/*
 * Final CoreException subtype for navigation errors whose only constructor forwards a message
 * unchanged.
 */
package com.melrevia.mobile.mobbl.core.controller.exception;

import com.melrevia.mobile.mobbl.core.CoreException;

public final class ControllerNavigationException extends CoreException
{
  public ControllerNavigationException(String message)
  {
    super(message);
  }
}
