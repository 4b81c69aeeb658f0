package com.melrevia.mobile.a.a;

import java.nio.charset.Charset;

public final class c
{
  private c()
  {
  }

  /**
   * The bytes, read as characters 0 to 255, written in the encoding.
   */
  public static byte[] a(byte[] bytes, String encoding)
  {
    return new String(bytes, Charset.forName("ISO-8859-1")).getBytes(Charset.forName(encoding));
  }
}
