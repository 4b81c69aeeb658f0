package com.melrevia.mobile.mobbl.core.b.b;

import com.melrevia.mobile.mobbl.core.util.MBProperties;

/**
 * What runs when the application is closed: the callback of the class that the property
 * "exitHandlerClass" names, if any.
 */
public final class MBApplicationExit
{
  private static MBApplicationExit instance;

  private final MBExitCallback callback;

  /**
   * Synchronized so the callback class is instantiated only once.
   */
  public static synchronized MBApplicationExit getInstance()
  {
    if (instance == null)
    {
      instance = new MBApplicationExit();
    }
    return instance;
  }

  private MBApplicationExit()
  {
    String callbackClass = MBProperties.getInstance().getValue("exitHandlerClass");
    try
    {
      // The class needs a public no-argument constructor and must implement MBExitCallback.
      callback = callbackClass == null ? null : (MBExitCallback) Class.forName(callbackClass).newInstance();
    }
    catch (Exception e)
    {
      // The instance stays unset after a failure, so each later getInstance tries again.
      throw new IllegalStateException("Exit handler " + callbackClass, e);
    }
  }

  /**
   * Runs the callback.
   */
  public void runExitCallback()
  {
    if (callback != null)
    {
      callback.onExit();
    }
  }
}
