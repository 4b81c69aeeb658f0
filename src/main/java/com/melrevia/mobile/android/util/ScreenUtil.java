package com.melrevia.mobile.android.util;

import android.content.Context;

public final class ScreenUtil
{
  private ScreenUtil()
  {
  }

  /**
   * The number is a share of the display's height in percent, not a size in dips: its callers give
   * headers and charts 27 to 55 of it, and the larger number in landscape, where the screen is lower.
   *
   * @return that share of the display's height in pixels
   */
  public static int dipToPixels(Context context, float dip)
  {
    // Example: 30 on a 1920-pixel-high display gives 30 * 1920 / 100 = 576, plus 0.5, cut to 576.
    return (int) (dip * context.getResources().getDisplayMetrics().heightPixels / 100 + 0.5f);
  }
}
