package com.melrevia.mobile.a.a;

public final class MathUtil
{
  private MathUtil()
  {
  }

  /**
   * The value rounded to four decimals.
   */
  public static double roundToFourDecimals(double value)
  {
    // Example: 1.23456 becomes 12345.6, rounds to 12346 and gives 1.2346.
    return Math.round(value * 10000d) / 10000d;
  }
}
