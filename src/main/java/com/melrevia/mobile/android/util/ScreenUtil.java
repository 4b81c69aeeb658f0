package com.melrevia.mobile.android.util;

import android.content.Context;

public final class ScreenUtil
{
  private ScreenUtil()
  {
  }

  public static int dipToPixels(Context context, float dip)
  {
    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
