/*
 * Converts sizes given in density-independent pixels into whole pixels for this screen. The
 * density is read once, when the class is first used, so the application controller must already
 * exist at that point.
 */
package com.melrevia.mobile.mobbl.core.util;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

/**
 * Sizes in pixels, from sizes in density-independent pixels on this screen.
 */
public final class MBScreenConstants
{
  /**
   * This must stay above the constants: static fields are set in the order they appear, so any
   * constant declared above it would see a density of 0 and get 0 pixels.
   */
  private static final float DENSITY = MBApplicationController.getInstance().getResources().getDisplayMetrics().density;

  public static final int    CHART_LINE_WIDTH     = dp(2);
  public static final int    PANEL_SIDE_PADDING   = dp(8);
  public static final int    PANEL_BOTTOM_PADDING = dp(8);
  public static final int    TOP_PADDING          = dp(10);
  public static final int    BOTTOM_PADDING       = dp(10);
  public static final int    BUTTON_PADDING       = dp(10);
  public static final int    PADDING              = dp(8);
  public static final int    b                    = dp(4);
  public static final int    d                    = dp(5);
  public static final int    e                    = dp(6);
  public static final int    g                    = dp(10);
  public static final int    i                    = dp(6);
  public static final int    m                    = dp(12);
  public static final int    n                    = dp(10);
  public static final int    u                    = dp(20);
  public static final int    w                    = dp(24);
  public static final int    x                    = dp(12);
  public static final int    y                    = dp(16);
  public static final int    z                    = dp(40);
  public static final int    A                    = dp(48);
  public static final int    B                    = dp(30);
  public static final int    C                    = dp(60);

  private MBScreenConstants()
  {
  }

  private static int dp(int dip)
  {
    // Adding 0.5 before truncating rounds positive sizes to the nearest pixel; for example, dp(5)
    // at density 1.5 gives 7.5 + 0.5 = 8.0, which becomes 8.
    return (int) (dip * DENSITY + 0.5f);
  }
}
