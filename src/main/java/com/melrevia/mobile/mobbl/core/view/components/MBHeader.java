package com.melrevia.mobile.mobbl.core.view.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The header of a page: its title, and buttons on the right.
 */
public class MBHeader extends RelativeLayout
{
  private final TextView titleView;

  public MBHeader(Context context)
  {
    super(context);
    // Centres the title and buttons vertically in the header.
    setGravity(Gravity.CENTER_VERTICAL);
    titleView = new TextView(context);
    addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  public TextView getTitleView()
  {
    return titleView;
  }

  public void setTitleText(String title)
  {
    titleView.setText(title);
  }

  /**
   * Adds the button on the right.
   */
  public void addRightButton(View button)
  {
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Each button is put against the right edge and centred vertically.
    params.addRule(ALIGN_PARENT_RIGHT);
    params.addRule(CENTER_VERTICAL);
    addView(button, params);
  }

  /**
   * Removes the view with the tag.
   */
  public void removeViewWithTag(String tag)
  {
    // Nothing happens when no view has the tag; if more than one has it, only the first one found
    // is removed.
    View view = findViewWithTag(tag);
    if (view != null)
    {
      removeView(view);
    }
  }
}
