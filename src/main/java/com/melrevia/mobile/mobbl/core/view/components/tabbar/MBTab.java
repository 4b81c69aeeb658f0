package com.melrevia.mobile.mobbl.core.view.components.tabbar;

import android.content.Context;
import android.widget.TextView;

/**
 * A tab of the tab bar: it shows its dialog when selected.
 */
public class MBTab extends TextView
{
  public MBTab(Context context)
  {
    super(context);
  }
}
