package com.melrevia.mobile.mobbl.core.b.d;

import android.util.Log;

/**
 * A logger of a tag.
 */
public final class MBLogger
{
  private final String tag;

  MBLogger(String tag)
  {
    this.tag = tag;
  }

  /**
   * Whether debug messages are logged.
   */
  public boolean isDebugEnabled()
  {
    // Asked of Android on every call, so it follows log level changes for the tag.
    return Log.isLoggable(tag, Log.DEBUG);
  }
}
