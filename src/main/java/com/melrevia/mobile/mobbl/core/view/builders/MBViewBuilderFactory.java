package com.melrevia.mobile.mobbl.core.view.builders;

import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.view.a.l;
import com.melrevia.mobile.mobbl.core.view.a.b.p;
import com.melrevia.mobile.mobbl.core.view.a.n;
import com.melrevia.mobile.mobbl.core.view.d.a;

/**
 * The builders of page and panel views, and the application's style handler, whose class the
 * property "styleHandlerClass" names, the panel and field view factories and the diff handler.
 */
public final class MBViewBuilderFactory
{
  private static MBViewBuilderFactory instance;

  private final MBStyleHandler        styleHandler;
  private final PageViewBuilder       pageViewBuilder  = new PageViewBuilder();
  private final l                     panelViewBuilder = new l();
  private a                           diffHandler;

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

  /**
   * A new panel view factory for the type of panel, of the class that the property
   * "panelViewFactory." followed by the type names, or null when there is none.
   */
  public n getPanelViewFactory(String type)
  {
    return (n) create("panelViewFactory." + type);
  }

  /**
   * A new field view factory for the display type, of the class that the property
   * "fieldViewFactory." followed by the display type names, or else the one that shows the text.
   */
  public p getFieldViewFactory(String displayType)
  {
    p factory = (p) create("fieldViewFactory." + displayType);
    return factory != null ? factory : new p();
  }

  /**
   * The diff handler of the class that the property "diffHandlerClass" names, or else the one
   * that marks nothing.
   */
  public a getDiffHandler()
  {
    if (diffHandler == null)
    {
      a handler = (a) create("diffHandlerClass");
      diffHandler = handler != null ? handler : new a();
    }
    return diffHandler;
  }

  private static Object create(String property)
  {
    String className = MBProperties.getInstance().getValue(property);
    try
    {
      return className == null ? null : Class.forName(className).newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(property + " " + className, e);
    }
  }
}
