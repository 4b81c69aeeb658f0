package com.melrevia.mobile.mobbl.core.state.reset;

import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

/**
 * Resets the state that the application built up from the server it used: the configuration, with
 * the domains that were filled from the server's answers, is read again when next needed.
 */
public final class StateReset
{
  private StateReset()
  {
  }

  public static void reset()
  {
    // Only the configuration is dropped; the data manager keeps the handlers it already built.
    MBMetadataService.reset();
  }
}
