package com.melrevia.mobile.mobbl.core.view.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import java.util.List;

/**
 * Builds the view of a component from the views of its parts: they are placed one above the
 * other and share the height.
 */
public class MBComponentViewBuilder
{
  public ViewGroup buildComponentView(MBNamedComponent componentDefinition, List list)
  {
    LinearLayout layout = new LinearLayout(MBViewManager.getInstance());
    layout.setOrientation(LinearLayout.VERTICAL);
    for (Object part : list)
    {
      // Height 0 with weight 1 gives each part an equal share: three parts in 300 px get 100 px
      // each.
      layout.addView((View) part, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }
    return layout;
  }
}
