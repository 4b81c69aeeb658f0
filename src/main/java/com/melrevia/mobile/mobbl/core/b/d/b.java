package com.melrevia.mobile.mobbl.core.b.d;

/**
 * Makes loggers.
 */
public final class b
{
  private b()
  {
  }

  /**
   * The logger of the tag.
   */
  public static a a(String tag)
  {
    return new a(tag);
  }
}
