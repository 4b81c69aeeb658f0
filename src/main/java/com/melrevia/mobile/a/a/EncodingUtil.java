package com.melrevia.mobile.a.a;

import java.nio.charset.Charset;

public final class EncodingUtil
{
  private EncodingUtil()
  {
  }

  /**
   * The bytes, read as characters 0 to 255, written in the encoding.
   */
  public static byte[] convertFromLatin1(byte[] bytes, String encoding)
  {
    // Every byte maps to the char of the same value, so any byte sequence decodes without loss; an
    // unknown encoding name throws.
    return new String(bytes, Charset.forName("ISO-8859-1")).getBytes(Charset.forName(encoding));
  }
}
