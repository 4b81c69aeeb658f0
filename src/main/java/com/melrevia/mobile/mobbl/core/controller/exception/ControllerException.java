/*
 * Final CoreException subtype for controllers that carries only a message, passed straight to the
 * superclass.
 */
package com.melrevia.mobile.mobbl.core.controller.exception;

import com.melrevia.mobile.mobbl.core.CoreException;

public final class ControllerException extends CoreException
{
  public ControllerException(String message)
  {
    super(message);
  }

}
