/*
 * Final CoreException subtype for controller state errors, built from a message alone.
 */
package com.melrevia.mobile.mobbl.core.controller.exception;

import com.melrevia.mobile.mobbl.core.CoreException;

public final class ControllerStateException extends CoreException
{
  public ControllerStateException(String message)
  {
    super(message);
  }
}
