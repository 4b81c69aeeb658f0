package com.melrevia.mobile.mobbl.core.controller;

import android.app.Application;

/**
 * The application.
 */
public class MBApplicationController extends Application
{
  private static MBApplicationController instance;

  public static MBApplicationController getInstance()
  {
    return instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;
  }
}
