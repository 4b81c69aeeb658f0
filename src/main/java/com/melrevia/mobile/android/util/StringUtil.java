package com.melrevia.mobile.android.util;

import android.text.Html;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Tests and formats texts; the server writes numbers with a '.' as the decimal separator.
 */
public final class StringUtil
{
  private StringUtil()
  {
  }

  private static Locale locale(String code)
  {
    // "nl_NL" gives language and country, "nl" gives the language only; any third part is ignored.
    String[] parts = code.split("_");
    return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
  }

  public static boolean isNotBlank(String text)
  {
    return !isBlank(text);
  }

  /**
   * Whether the text is null or holds only spaces.
   */
  public static boolean isBlank(String text)
  {
    // trim also drops tabs and line breaks, so " \n" is blank but still has text.
    return text == null || text.trim().length() == 0;
  }

  /**
   * Whether the text has characters.
   */
  public static boolean hasText(String text)
  {
    // Unlike isBlank, this does not trim: " " has text.
    return text != null && text.length() > 0;
  }

  /**
   * Whether the text is null or empty.
   */
  public static boolean isEmpty(String text)
  {
    return !hasText(text);
  }

  /**
   * The text with its first letter in upper case.
   */
  public static String capitalize(String text)
  {
    // Upper case follows the default locale; a null text throws.
    return text.length() == 0 ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
  }

  /**
   * The text of an HTML text.
   */
  public static String htmlToText(String html)
  {
    return Html.fromHtml(html).toString();
  }

  public static String formatNumber(String localeCode, String value, int minDecimals, int maxDecimals)
  {
    return format(locale(localeCode), value, minDecimals, maxDecimals);
  }

  public static String formatNumber(Locale locale, String value)
  {
    return format(locale, value, 2, 2);
  }

  /**
   * A price: two to four decimals.
   */
  public static String formatPrice(Locale locale, String value)
  {
    return format(locale, value, 2, 4);
  }

  /**
   * A strike price: no more decimals than it has.
   */
  public static String formatStrikePrice(Locale locale, String value)
  {
    // Example: "12" gives "12" and "12.5" gives "12.5"; a fifth decimal is rounded away.
    return format(locale, value, 0, 4);
  }

  public static String formatPercentage(String localeCode, String value)
  {
    return formatPercentage(locale(localeCode), value);
  }

  public static String formatPercentage(Locale locale, String value)
  {
    // The value is not multiplied by 100: "3.456" gives "3.46%".
    return format(locale, value, 2, 2) + "%";
  }

  private static String format(Locale locale, String value, int minDecimals, int maxDecimals)
  {
    NumberFormat format = NumberFormat.getNumberInstance(locale);
    format.setMinimumFractionDigits(minDecimals);
    format.setMaximumFractionDigits(maxDecimals);
    // Double.parseDouble takes only '.', as the server writes; grouping and rounding follow the
    // locale. Example: "1234.5" in Locale.US with 2 to 4 decimals gives "1,234.50".
    return format.format(Double.parseDouble(value));
  }
}
