package com.melrevia.mobile.mobbl.core.b.d;

/**
 * Makes loggers.
 */
public final class MBLoggerFactory
{
  private MBLoggerFactory()
  {
  }

  /**
   * The logger of the tag.
   */
  public static MBLogger getLogger(String tag)
  {
    // A new logger on each call; loggers of one tag behave the same.
    return new MBLogger(tag);
  }
}
