package com.melrevia.mobile.mobbl.core.b;

/**
 * Reads numbers and booleans from texts; a number may have a ',' as its decimal separator.
 */
public final class e_2
{
  private e_2()
  {
  }

  public static Float a(String text)
  {
    return Float.valueOf(text.replace(',', '.'));
  }

  /**
   * The number, null without a text, NaN when the text is not a number.
   */
  public static Double b(String text)
  {
    if (text == null)
    {
      return null;
    }
    try
    {
      return Double.valueOf(text.replace(',', '.'));
    }
    catch (NumberFormatException e)
    {
      return Double.valueOf(Double.NaN);
    }
  }

  /**
   * The boolean, or the default without a text.
   */
  public static boolean a(String text, boolean defaultValue)
  {
    return text == null ? defaultValue : Boolean.parseBoolean(text);
  }
}
