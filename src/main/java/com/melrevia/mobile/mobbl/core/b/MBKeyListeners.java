package com.melrevia.mobile.mobbl.core.b;

import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/**
 * Key listeners for input fields.
 */
public class MBKeyListeners
{
  /**
   * Takes the digits of a price and a decimal point or comma.
   */
  public static KeyListener priceKeyListener()
  {
    // No minus sign can be typed; MBParseUtil reads the ',' as a decimal point.
    return DigitsKeyListener.getInstance("0123456789.,");
  }
}
