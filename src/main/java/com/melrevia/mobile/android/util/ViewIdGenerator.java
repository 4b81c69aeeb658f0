package com.melrevia.mobile.android.util;

import android.view.View;

public final class ViewIdGenerator
{
  private ViewIdGenerator()
  {
  }

  /**
   * A view id that no other view uses.
   */
  public static int next()
  {
    // Needs API 17; the ids come from a counter shared by the whole process.
    return View.generateViewId();
  }
}
