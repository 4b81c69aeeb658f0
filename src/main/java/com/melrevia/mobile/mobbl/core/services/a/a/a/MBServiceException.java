package com.melrevia.mobile.mobbl.core.services.a.a.a;

import com.melrevia.mobile.mobbl.core.MBException;

/**
 * A service refused the request, with its message.
 */
public class MBServiceException extends MBException
{
  public MBServiceException(String message)
  {
    // Holds only a message; no underlying exception is kept.
    super(message);
  }
}
