/*
 * Picks the screen name for the initial outcomes by device type, returning a tablet layout or a
 * phone layout.
 */
package com.melrevia.mobile.binck.actions;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.mobbl.core.startup.InitialOutcomesResolver;

public class InitialOutcomesPage extends InitialOutcomesResolver
{
  @Override
  protected final String getScreenName()
  {
    return (DeviceUtil.isTablet() ? "InitialOutcomesTablet" : "InitialOutcomesPhone");
  }
}
