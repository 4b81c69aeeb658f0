package com.melrevia.mobile.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class ViewUtil
{
  private ViewUtil()
  {
  }

  public static void detachFromParent(View view)
  {
    // A view can have only one parent; it must leave it before being added elsewhere. A view
    // without a ViewGroup parent is left as it is.
    if (view.getParent() instanceof ViewGroup)
    {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  /**
   * The view, taken from its parent, so that it can be shown again.
   */
  public static View prepareForReuse(ViewGroup view)
  {
    // The same view is returned, now without a parent.
    detachFromParent(view);
    return view;
  }

  /**
   * Disables the button.
   */
  public static void disableButton(Button button)
  {
    button.setEnabled(false);
  }
}
