package com.melrevia.mobile.mobbl.core.services;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

import java.io.InputStream;
import java.util.Properties;

/**
 * Images and colours by name: the image "name" is the asset "images/name.png", the colours are the
 * asset "colors.properties" ("name=#RRGGBB").
 */
public final class MBResourceService
{
  private static MBResourceService instance;

  private final Properties         colors = new Properties();

  public static synchronized MBResourceService getInstance()
  {
    if (instance == null)
    {
      instance = new MBResourceService();
    }
    return instance;
  }

  private MBResourceService()
  {
    try
    {
      InputStream in = MBApplicationController.getInstance().getAssets().open("colors.properties");
      try
      {
        colors.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Reading colors.properties", e);
    }
  }

  public Drawable getDrawable(String name)
  {
    try
    {
      InputStream in = MBApplicationController.getInstance().getAssets().open("images/" + name + ".png");
      try
      {
        return new BitmapDrawable(MBApplicationController.getInstance().getResources(), in);
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("No image " + name, e);
    }
  }

  /**
   * The colour of this name.
   */
  public int c(String name)
  {
    return Color.parseColor(colors.getProperty(name));
  }
}
