package com.melrevia.mobile.mobbl.core.b.b;

import com.melrevia.mobile.mobbl.core.util.MBProperties;

/**
 * What runs when the application is closed: the callback of the class that the property
 * "exitHandlerClass" names, if any.
 */
public final class a
{
  private static a instance;

  private final b  callback;

  public static synchronized a b()
  {
    if (instance == null)
    {
      instance = new a();
    }
    return instance;
  }

  private a()
  {
    String callbackClass = MBProperties.getInstance().getValue("exitHandlerClass");
    try
    {
      callback = callbackClass == null ? null : (b) Class.forName(callbackClass).newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Exit handler " + callbackClass, e);
    }
  }

  /**
   * Runs the callback.
   */
  public void a()
  {
    if (callback != null)
    {
      callback.a();
    }
  }
}
