package com.melrevia.mobile.mobbl.core.services;

/**
 * Handles a fault that the server answered with; it throws the error to show.
 */
public interface MBFaultHandler
{
  /**
   * Handles the fault in the response body.
   */
  void handleFault(String data);
}
