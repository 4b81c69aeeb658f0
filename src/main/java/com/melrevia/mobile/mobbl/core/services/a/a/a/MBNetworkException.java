package com.melrevia.mobile.mobbl.core.services.a.a.a;

import com.melrevia.mobile.mobbl.core.MBException;

/**
 * The server could not be reached or answered with an error.
 */
public class MBNetworkException extends MBException
{
  public MBNetworkException(String message, Throwable cause)
  {
    // Keeps the cause so the original failure stays in the stack trace.
    super(message, cause);
  }
}
