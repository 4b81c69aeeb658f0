package com.melrevia.mobile.mobbl.core.util;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The application's properties, read from the asset "application.properties". A system property
 * of the same name overrides a value, so a run can point the application elsewhere.
 */
public final class MBProperties
{
  /**
   * Made on the first call of getInstance and then kept, so the asset is read once per run.
   */
  private static MBProperties instance;

  private final Properties    properties = new Properties();

  public static synchronized MBProperties getInstance()
  {
    if (instance == null)
    {
      instance = new MBProperties();
    }
    return instance;
  }

  private MBProperties()
  {
    try
    {
      InputStream in = MBApplicationController.getInstance().getAssets().open("application.properties");
      try
      {
        properties.load(new InputStreamReader(in, "UTF-8"));
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      // A failed open or read leaves instance null, so the next getInstance call tries again.
      throw new IllegalStateException("Reading application.properties", e);
    }
  }

  public String getValue(String key)
  {
    // A set system property wins over the file; a key in neither gives null.
    return System.getProperty(key, properties.getProperty(key));
  }

  /**
   * The property as a boolean.
   */
  public boolean getBooleanValue(String key)
  {
    // Only "true", in any case, gives true; a missing key gives false.
    return Boolean.parseBoolean(getValue(key));
  }
}
