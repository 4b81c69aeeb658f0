/*
 * Supplies colours from the asset colors.properties, read once when the singleton is first
 * requested, and images that are decoded from assets on every call. getDrawable pairs an image
 * with its "_selected" variant in a StateListDrawable when that variant exists, and returns the
 * plain image otherwise.
 */
package com.melrevia.mobile.mobbl.core.services;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

import java.io.InputStream;
import java.util.Properties;

/**
 * Images and colours by name: the image "name" is the asset "images/name.png", shown as
 * "images/name_selected.png" when selected if there is one; the colours are the asset
 * "colors.properties" ("name=#RRGGBB").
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
        // Properties.load with a stream decodes ISO-8859-1, which is enough for values like
        // "#RRGGBB".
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
    // The plain image is loaded first, so a missing base image throws IllegalArgumentException
    // before the variant is even tried.
    Drawable image = image(name);
    try
    {
      Drawable selected = image(name + "_selected");
      StateListDrawable states = new StateListDrawable();
      // StateListDrawable uses the first state set that matches; the empty set matches every
      // state, so it has to come last.
      states.addState(new int[] { android.R.attr.state_selected }, selected);
      states.addState(new int[0], image);
      return states;
    }
    catch (IllegalArgumentException e)
    {
      // Reached when the "_selected" asset could not be opened or decoded.
      return image;
    }
  }

  private static Drawable image(String name)
  {
    try
    {
      InputStream in = MBApplicationController.getInstance().getAssets().open("images/" + name + ".png");
      try
      {
        // A new bitmap is decoded on each call; nothing is cached.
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
  public int getColor(String name)
  {
    // The name must be present in colors.properties, with a value such as "#FF0000".
    return Color.parseColor(colors.getProperty(name));
  }
}
