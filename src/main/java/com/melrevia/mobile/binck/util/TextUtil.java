package com.melrevia.mobile.binck.util;

import com.melrevia.mobile.mobbl.core.util.MBProperties;

/**
 * Rewrites texts from the server for display, and tells the country the application is built for.
 */
public final class TextUtil
{
  private static final int MAX_TITLE_LENGTH = 60;

  private TextUtil()
  {
  }

  /**
   * The text with its runs of white space, line breaks included, made single spaces; null gives an
   * empty text.
   */
  public static String normalize(String text)
  {
    // Example: "  a\n\t b " gives "a b".
    return text == null ? "" : text.replaceAll("\\s+", " ").trim();
  }

  /**
   * A title for one row: normalized, and cut with "..." when it is too long.
   */
  public static String formatText(String title)
  {
    String text = normalize(title);
    // Cut to 57 characters plus "...", so a title is never longer than 60.
    return text.length() > MAX_TITLE_LENGTH ? text.substring(0, MAX_TITLE_LENGTH - 3) + "..." : text;
  }

  /**
   * Whether the property "country" is this country code.
   */
  public static boolean isCountry(String countryCode)
  {
    // A missing property gives false; a null code throws.
    return countryCode.equalsIgnoreCase(MBProperties.getInstance().getValue("country"));
  }
}
