package com.melrevia.mobile.a.a;

public final class l
{
  private l()
  {
  }

  /**
   * The value rounded to four decimals.
   */
  public static double a(double value)
  {
    return Math.round(value * 10000d) / 10000d;
  }
}
