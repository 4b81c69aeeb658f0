package com.melrevia.mobile.binck.util;

import android.util.DisplayMetrics;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

/**
 * Class used for retrieving methods that (partly) depend on screen density
 *
 */
public final class ScreenDensityHelper
{

  private static ScreenDensityHelper instance    = null;
  private static int                 densityDpi = 0;

  /**
   * Private constructor enforcing singleton implementation
   */
  private ScreenDensityHelper()
  {
    // The display density is read once, when the first instance is created.
    DisplayMetrics metrics = MBApplicationController.getInstance().getBaseContext().getResources()
      .getDisplayMetrics();
    densityDpi = metrics.densityDpi;
  }

  /**
   * Returns an instance of the ScreenDensityHelper class which is based on the singleton pattern
   *
   * @return an instance of the ScreenDensityHelper
   */
  public static ScreenDensityHelper getInstance()
  {
    if (instance == null)
      instance = new ScreenDensityHelper();
    return instance;
  }

  /**
   * Returns a size depending on the device screen density
   *
   * @return number
   */
  public static int getSizeForDensity()
  {
    // densityDpi is set only by the constructor, so getInstance() must have been called first.
    // Otherwise it is 0 and the result is the default 36.
    if (DisplayMetrics.DENSITY_LOW == densityDpi)
    { // ldpi
      return 30;
    }
    else if (DisplayMetrics.DENSITY_MEDIUM == densityDpi)
    { // mdpi
      return 35;
    }
    else if (DisplayMetrics.DENSITY_HIGH == densityDpi)
    { // hdpi
      // hdpi and every other density, including higher ones, give 36.
      return 36;
    }
    else
      return 36;
  }

}
