package com.melrevia.mobile.mobbl.core.view.builders;

import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.view.a.l;

/**
 * The builders of page and panel views, and the application's style handler, whose class the
 * property "styleHandlerClass" names.
 */
public final class MBViewBuilderFactory
{
  private static MBViewBuilderFactory instance;

  private final MBStyleHandler        styleHandler;
  private final PageViewBuilder       pageViewBuilder  = new PageViewBuilder();
  private final l                     panelViewBuilder = new l();

  public static synchronized MBViewBuilderFactory getInstance()
  {
    if (instance == null)
    {
      instance = new MBViewBuilderFactory();
    }
    return instance;
  }

  private MBViewBuilderFactory()
  {
    try
    {
      styleHandler = (MBStyleHandler) Class.forName(MBProperties.getInstance().getValue("styleHandlerClass")).newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Style handler", e);
    }
  }

  public MBStyleHandler getStyleHandler()
  {
    return styleHandler;
  }

  public PageViewBuilder getPageViewBuilder()
  {
    return pageViewBuilder;
  }

  public l getPanelViewBuilder()
  {
    return panelViewBuilder;
  }
}
