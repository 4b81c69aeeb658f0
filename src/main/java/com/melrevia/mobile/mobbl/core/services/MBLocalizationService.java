/*
 * Looks up the application's texts by key from the asset texts.properties, which is read once as
 * UTF-8 when the singleton is first requested; the locale is fixed to Dutch (Netherlands).
 */
package com.melrevia.mobile.mobbl.core.services;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

/**
 * The texts of the application by key, read from the asset "texts.properties"; a key without a
 * text is shown as it is.
 */
public final class MBLocalizationService
{
  /**
   * Created on first getInstance; the method is synchronized, so concurrent first calls still
   * build only one.
   */
  private static MBLocalizationService instance;

  private final Properties             texts  = new Properties();
  private final Locale                 locale = new Locale("nl", "NL");

  public static synchronized MBLocalizationService getInstance()
  {
    if (instance == null)
    {
      instance = new MBLocalizationService();
    }
    return instance;
  }

  private MBLocalizationService()
  {
    try
    {
      InputStream in = MBApplicationController.getInstance().getAssets().open("texts.properties");
      try
      {
        // An explicit UTF-8 reader is needed because Properties.load with a plain InputStream
        // decodes ISO-8859-1.
        texts.load(new InputStreamReader(in, "UTF-8"));
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      // A missing or unreadable file leaves instance null, so the next getInstance tries again.
      throw new IllegalStateException("Reading texts.properties", e);
    }
  }

  public String getText(String key)
  {
    // The key is the fallback: getText("ok") with no "ok" entry returns "ok".
    return texts.getProperty(key, key);
  }

  public Locale getLocale()
  {
    return locale;
  }

  public String getLocaleCode()
  {
    // Locale.toString gives "nl_NL".
    return locale.toString();
  }
}
