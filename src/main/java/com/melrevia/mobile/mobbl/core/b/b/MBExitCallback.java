package com.melrevia.mobile.mobbl.core.b.b;

/**
 * Runs when the application is closed (see MBApplicationExit).
 */
public interface MBExitCallback
{
  /**
   * Runs on the thread that calls runExitCallback.
   */
  void onExit();
}
