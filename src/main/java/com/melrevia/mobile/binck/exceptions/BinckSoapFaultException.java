package com.melrevia.mobile.binck.exceptions;

import com.melrevia.mobile.mobbl.core.MBException;

/**
 * Thrown when a fault was detected during communication with the server.
 */
public final class BinckSoapFaultException extends MBException
{

  /**
   * Constructs a new {@code BinckSoapFaultException} instance with the specified faultstring from the SOAP envelope
   */
  public BinckSoapFaultException(String soapFaultMessage)
  {
    // The title is always the fixed key "BinckSoapFault"; only the message comes from the caller.
    super("BinckSoapFault", soapFaultMessage);
  }
}
