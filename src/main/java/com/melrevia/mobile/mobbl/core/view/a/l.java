package com.melrevia.mobile.mobbl.core.view.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBStyleHandler;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.c_2;

/**
 * Builds the view of a panel: its children one above the other, a row's beside each other, and
 * each field as a text.
 */
public class l
{
  public ViewGroup buildPanelView(MBPanel panel)
  {
    MBViewManager context = MBViewManager.getInstance();
    MBStyleHandler styler = MBViewBuilderFactory.getInstance().getStyleHandler();
    LinearLayout view = new LinearLayout(context);
    view.setOrientation("MATRIX-ROW".equals(panel.e()) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    for (c_2 child : panel.q())
    {
      View childView;
      if (child instanceof MBPanel)
      {
        childView = buildPanelView((MBPanel) child);
      }
      else
      {
        TextView text = new TextView(context);
        text.setText(((FieldView) child).getText());
        styler.styleLabel(text, ((FieldView) child).getDefinition().getStyle());
        childView = text;
      }
      child.setView(childView);
      view.addView(childView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    panel.setView(view);
    return view;
  }
}
