/*
 * Handles a back press through the MBViewManager singleton. An active native view receives the
 * event itself; otherwise the manager is told of the press and NavigationController.goBack is
 * called.
 */
package com.melrevia.mobile.mobbl.core.controller.dialog;

import com.melrevia.mobile.mobbl.core.controller.BackHandler;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.NavigationController;
import com.melrevia.mobile.mobbl.core.view.components.nativeview.NativeView;

public final class BackPressHandler implements BackHandler
{
  @Override
  public final void handleBack()
  {
    MBViewManager manager = MBViewManager.getInstance();
    // When no manager instance exists, the press is ignored.
    if (manager != null) {
      NativeView nativeView = manager.getActiveNativeView();
      if (nativeView != null) {
        nativeView.onBack();
      } else {
        manager.onBackPressed();
        NavigationController.goBack();
      }
    }
  }
}
