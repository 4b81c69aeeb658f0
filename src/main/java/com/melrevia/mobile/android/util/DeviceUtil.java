/*
 * Tells tablets from phones by the current configuration's smallest screen width, and describes
 * the device in a three-line text.
 */
package com.melrevia.mobile.android.util;

import android.content.res.Configuration;
import android.os.Build;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

/**
 * What kind of device the application runs on: a tablet has a smallest screen width of 600dp or
 * more.
 */
public final class DeviceUtil
{
  private static final DeviceUtil instance = new DeviceUtil();

  private DeviceUtil()
  {
  }

  public static DeviceUtil getInstance()
  {
    return instance;
  }

  public static boolean isTablet()
  {
    // The width is read anew from the application's resources on each call. smallestScreenWidthDp
    // does not change with rotation, so 600 or more means a tablet in either orientation.
    return MBApplicationController.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  public static boolean isPhone()
  {
    return !isTablet();
  }

  @Override
  public String toString()
  {
    Configuration configuration = MBApplicationController.getInstance().getResources().getConfiguration();
    // The text has three lines: manufacturer and model, then the Android release, then the current
    // width and height in dp.
    return Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE + "\n"
        + configuration.screenWidthDp + "x" + configuration.screenHeightDp + "dp";
  }
}
