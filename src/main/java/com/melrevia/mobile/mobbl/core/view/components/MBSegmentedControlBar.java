/*
 * Builds a horizontal row of buttons, one for each label, and styles each by its position through
 * the style handler. A click marks that button selected and only then tells the listener. The
 * selected index survives setLabels and is clamped to the new labels.
 */
package com.melrevia.mobile.mobbl.core.view.components;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

import java.util.List;

/**
 * A row of buttons of which one is selected; selecting one tells the listener.
 */
public class MBSegmentedControlBar extends LinearLayout
{
  private final String          style;
  private MBOnSelectedListener  listener;
  private int                   selected;

  public MBSegmentedControlBar(Context context, List<String> labels, String style)
  {
    super(context);
    // This is set before setLabels runs, because setLabels passes the style to the button stylers.
    this.style = style;
    setOrientation(HORIZONTAL);
    setLabels(labels);
    MBViewBuilderFactory.getInstance().getStyleHandler().styleSegmentedControl(this, style);
  }

  /**
   * Replaces the buttons with one for each label.
   */
  public void setLabels(List<String> labels)
  {
    removeAllViews();
    for (int i = 0; i < labels.size(); i++)
    {
      final int index = i;
      Button button = new Button(getContext());
      button.setText(labels.get(i));
      button.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The index is updated first, so a listener that calls getSelectedIndex sees the new
          // one.
          setFocusedItem(index);
          if (listener != null)
          {
            listener.onSelected(index);
          }
        }
      });
      // One label gets only the first style; two labels get first and last with no middle.
      if (i == 0)
      {
        MBViewBuilderFactory.getInstance().getStyleHandler().styleFirstSegmentButton(button, style);
      }
      else if (i == labels.size() - 1)
      {
        MBViewBuilderFactory.getInstance().getStyleHandler().styleLastSegmentButton(button, style);
      }
      else
      {
        MBViewBuilderFactory.getInstance().getStyleHandler().styleMiddleSegmentButton(button, style);
      }
      // A width of 0 with weight 1 splits the row evenly among the buttons.
      addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
    // Example: with selected 4 and three labels this gives 2; an empty list gives 0 and marks
    // nothing.
    setFocusedItem(Math.min(selected, Math.max(labels.size() - 1, 0)));
  }

  /**
   * getChildAt returns null for an index outside the children, so such a call throws
   * NullPointerException.
   */
  public void setTitle(int index, String title)
  {
    ((Button) getChildAt(index)).setText(title);
  }

  public void setFocusedItem(int index)
  {
    // The index is not clamped here; an index outside the row is stored and leaves every button
    // unselected.
    selected = index;
    for (int i = 0; i < getChildCount(); i++)
    {
      getChildAt(i).setSelected(i == index);
    }
  }

  /**
   * The index of the selected segment.
   */
  public int getSelectedIndex()
  {
    return selected;
  }

  public void setMBOnSelectedListener(MBOnSelectedListener listener)
  {
    this.listener = listener;
  }
}
