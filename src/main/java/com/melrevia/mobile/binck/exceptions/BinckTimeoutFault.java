package com.melrevia.mobile.binck.exceptions;

import com.melrevia.mobile.mobbl.core.MBException;

/**
 * Thrown when a timeout fault was detected during communication with the server.
 */
public final class BinckTimeoutFault extends MBException
{

  /**
   * Constructs a new {@code BinckTimeoutFault} instance with the specified title and message
   */
  public BinckTimeoutFault(String logOutMessage, String expiredMessage)
  {
    // Both values come from the caller, with the first passed on as the title and the second as
    // the message.
    super(logOutMessage, expiredMessage);
  }

}
