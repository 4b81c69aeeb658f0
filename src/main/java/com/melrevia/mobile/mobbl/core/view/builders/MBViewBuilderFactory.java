package com.melrevia.mobile.mobbl.core.view.builders;

import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.view.a.MBPanelViewBuilder;
import com.melrevia.mobile.mobbl.core.view.a.b.MBFieldViewFactory;
import com.melrevia.mobile.mobbl.core.view.a.MBPanelViewFactory;
import com.melrevia.mobile.mobbl.core.view.d.MBDiffHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The builders of page and panel views, and the application's style handler, whose class the
 * property "styleHandlerClass" names, the panel and field view factories and the diff handler.
 */
public final class MBViewBuilderFactory
{
  /**
   * Made on the first getInstance call and kept for the life of the process.
   */
  private static MBViewBuilderFactory instance;

  private final MBStyleHandler        styleHandler;
  private final PageViewBuilder       pageViewBuilder  = new PageViewBuilder();
  private final MBPanelViewBuilder    panelViewBuilder = new MBPanelViewBuilder();
  private final Map<String, Object>   plugins          = new HashMap<String, Object>();

  /**
   * Synchronized so that two threads asking at once still share one factory and one style handler.
   */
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
      // The property must name a subclass of MBStyleHandler with a public no-argument constructor.
      // Any failure, a missing property included, ends in the IllegalStateException below. The
      // instance then stays null, so the next getInstance call tries again.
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

  public MBPanelViewBuilder getPanelViewBuilder()
  {
    return panelViewBuilder;
  }

  /**
   * The panel view factory for the type of panel, of the class that the property
   * "panelViewFactory." followed by the type names, or null when there is none.
   */
  public MBPanelViewFactory getPanelViewFactory(String type)
  {
    return (MBPanelViewFactory) plugin("panelViewFactory." + type, null);
  }

  /**
   * The field view factory for the display type, of the class that the property
   * "fieldViewFactory." followed by the display type names, or else the one that shows the text.
   */
  public MBFieldViewFactory getFieldViewFactory(String displayType)
  {
    // The named class must extend MBFieldViewFactory; otherwise the cast here throws each time,
    // since the instance is already cached.
    return (MBFieldViewFactory) plugin("fieldViewFactory." + displayType, MBFieldViewFactory.class);
  }

  /**
   * The diff handler of the class that the property "diffHandlerClass" names, or else the one
   * that marks nothing.
   */
  public MBDiffHandler getDiffHandler()
  {
    return (MBDiffHandler) plugin("diffHandlerClass", MBDiffHandler.class);
  }

  /**
   * The one instance of the class that the property names, or else of the fallback class, or null
   * without either; made the first time it is asked for.
   */
  private synchronized Object plugin(String property, Class<?> fallback)
  {
    // The check uses containsKey and not a null result, so a property with no class and no
    // fallback is cached as null and is not looked up again.
    if (!plugins.containsKey(property))
    {
      String className = MBProperties.getInstance().getValue(property);
      try
      {
        // A class named in the properties wins over the fallback.
        plugins.put(property, className != null ? Class.forName(className).newInstance() : fallback != null ? fallback.newInstance() : null);
      }
      catch (Exception e)
      {
        // Nothing is cached on failure, so a later call reads the property and tries again.
        throw new IllegalStateException(property + " " + className, e);
      }
    }
    return plugins.get(property);
  }
}
