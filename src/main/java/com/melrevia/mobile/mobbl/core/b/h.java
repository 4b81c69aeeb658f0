package com.melrevia.mobile.mobbl.core.b;

import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/**
 * Key listeners for input fields.
 */
public class h
{
  /**
   * Takes the digits of a price and a decimal point or comma.
   */
  public static KeyListener a()
  {
    return DigitsKeyListener.getInstance("0123456789.,");
  }
}
