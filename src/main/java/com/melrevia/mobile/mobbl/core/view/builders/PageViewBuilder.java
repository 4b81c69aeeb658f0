package com.melrevia.mobile.mobbl.core.view.builders;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;
import com.melrevia.mobile.mobbl.core.controller.MBViewState;

/**
 * Builds the view of a page: a header with its title above its panels, which scroll.
 */
public class PageViewBuilder
{
  /**
   * The header and scroll view come first, because buildPanelViews looks up the tagged content
   * view.
   */
  public ViewGroup buildPageView(MBPage page, MBViewState viewState)
  {
    ViewGroup pageView = buildEmptyPageView(page, viewState);
    buildPanelViews(page, pageView);
    return pageView;
  }

  /**
   * Builds the views of the page's panels into the content view of the page view, in place of the
   * ones it held.
   */
  public void buildPanelViews(MBPage page, ViewGroup pageView)
  {
    LinearLayout panels = new LinearLayout(MBViewManager.getInstance());
    panels.setOrientation(LinearLayout.VERTICAL);
    for (MBPanel panel : page.getPanels())
    {
      panels.addView(MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(panel));
    }
    // The page view must hold a view tagged "PAGE-CONTENT-VIEW", as buildEmptyPageView makes.
    ViewGroup content = (ViewGroup) pageView.findViewWithTag("PAGE-CONTENT-VIEW");
    // A ScrollView takes one direct child only, so the old panels layout has to go before the new
    // one is added.
    content.removeAllViews();
    content.addView(panels);
  }

  /**
   * The view of the page without its panels: the header, tagged "PAGE-CONTENT-HEADER-VIEW", and the
   * scroll view for the content, tagged "PAGE-CONTENT-VIEW".
   */
  public ViewGroup buildEmptyPageView(MBPage page, MBViewState viewState)
  {
    MBViewManager context = MBViewManager.getInstance();
    MBStyleHandler styler = MBViewBuilderFactory.getInstance().getStyleHandler();
    LinearLayout pageView = new LinearLayout(context);
    pageView.setOrientation(LinearLayout.VERTICAL);
    styler.styleBackground(pageView);
    // A page without a title gets no header, and its scroll view is the only child.
    if (page.getDefinition().getTitle() != null)
    {
      MBHeader header = new MBHeader(context);
      header.setTitleText(page.getDefinition().getTitle());
      header.setTag("PAGE-CONTENT-HEADER-VIEW");
      styler.styleHeader(header);
      styler.styleHeaderTitle(header.getTitleView());
      pageView.addView(header);
    }
    ScrollView scroll = new ScrollView(context);
    scroll.setTag("PAGE-CONTENT-VIEW");
    // Height 0 with weight 1 lets the scroll view take the height left below the header.
    pageView.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    return pageView;
  }
}
