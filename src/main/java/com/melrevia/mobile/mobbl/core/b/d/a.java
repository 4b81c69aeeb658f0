package com.melrevia.mobile.mobbl.core.b.d;

import android.util.Log;

/**
 * A logger of a tag.
 */
public final class a
{
  private final String tag;

  a(String tag)
  {
    this.tag = tag;
  }

  /**
   * Whether debug messages are logged.
   */
  public boolean a()
  {
    return Log.isLoggable(tag, Log.DEBUG);
  }
}
