package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.binck.view.controllers.home.detail.HomeDetailController;
import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.controller.c.a.i;
import com.melrevia.mobile.mobbl.core.view.l;

/**
 * Loads one detail page's data in the background and then updates its views on the UI thread.
 */
class HomeDetailRefreshCallback extends a_2 {
  
  final HomeController homeController;
  final HomeDetailController controller;
  final boolean visible;
  final g progressHandle;

  HomeDetailRefreshCallback(HomeController homeController, l mobblController, HomeDetailController controller, boolean visible, g progressHandle) {
    super(mobblController);
    this.homeController = homeController;
    this.controller = controller;
    this.visible = visible;
    this.progressHandle = progressHandle;
  }

  @Override
  public void a() {
    try {
      controller.refreshData(visible);
      // This handle shadows the field; the UI runnable ends the new one, while the finally ends
      // the field's handle.
      g progressHandle = g.a(i.indeterminate);
      homeController.getActivity().runOnUiThread(new UiRefreshRunnable(this, progressHandle));
    } finally {
      progressHandle.a();
    }
  }
}
