/*
 * Reads dates in the server's fixed pattern and writes them in that pattern, in a caller's
 * pattern, or in a locale's short date and time style; text inputs always go through parse first.
 */
package com.melrevia.mobile.android.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates; the server writes them as "yyyy-MM-dd'T'HH:mm:ss".
 */
public final class DateUtil
{
  private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

  private DateUtil()
  {
  }

  private static Date parse(String value)
  {
    try
    {
      // Each call makes a new formatter because SimpleDateFormat keeps state while it works and is
      // not safe to share between threads; Locale.US fixes the digits and names whatever the
      // device's locale.
      return new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(value);
    }
    catch (ParseException e)
    {
      // The error is unchecked, so formatDate(String, String) and formatDateTime need no throws
      // clause.
      throw new IllegalArgumentException("Not a date: " + value, e);
    }
  }

  /**
   * The date as a request parameter, in the server's format.
   */
  public static String formatRequestDate(Date date)
  {
    return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(date);
  }

  public static String formatDate(Date date, String pattern)
  {
    return new SimpleDateFormat(pattern, Locale.US).format(date);
  }

  public static String formatDate(long time, String pattern)
  {
    return formatDate(new Date(time), pattern);
  }

  public static String formatDate(String value, String pattern)
  {
    return formatDate(parse(value), pattern);
  }

  public static String formatDateTime(Locale locale, String value)
  {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(parse(value));
  }
}
