package com.melrevia.mobile.mobbl.core.view.components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows which page of a pager is shown: a row of indicators, one for each page, in a bar.
 */
public class MBDrawablePageIndicatorBar extends LinearLayout
{
  private final MBCirclePageIndicatorBar indicators;

  public MBDrawablePageIndicatorBar(Context context)
  {
    super(context);
    indicators = new MBCirclePageIndicatorBar(context);
    // The bar wraps the dots, whose minimum height gives the bar its height.
    addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * The view of the indicators.
   */
  public View getIndicatorView()
  {
    return indicators;
  }

  /**
   * Passed on to the dots, which redraw.
   */
  public void setIndicatorCount(int count)
  {
    indicators.setIndicatorCount(count);
  }

  public void setActiveIndicator(int active)
  {
    indicators.setActiveIndicator(active);
  }
}
