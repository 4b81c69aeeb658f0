package com.melrevia.mobile.mobbl.core.b;

/**
 * Reads numbers and booleans from texts; a number may have a ',' as its decimal separator.
 */
public final class MBParseUtil
{
  private MBParseUtil()
  {
  }

  public static Float parseFloat(String text)
  {
    // "1,5" gives 1.5; unlike parseDouble, null or a non-number throws.
    return Float.valueOf(text.replace(',', '.'));
  }

  /**
   * The number, null without a text, NaN when the text is not a number.
   */
  public static Double parseDouble(String text)
  {
    if (text == null)
    {
      return null;
    }
    try
    {
      // Grouped text such as "1.234,5" becomes "1.234.5" and gives NaN.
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
  public static boolean parseBoolean(String text, boolean defaultValue)
  {
    // Only "true", in any case, gives true.
    return text == null ? defaultValue : Boolean.parseBoolean(text);
  }
}
