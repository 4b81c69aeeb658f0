/*
 * Reloads one home page in the background, then queues UiRefreshRunnable on the UI thread to
 * redraw the page and update the titles.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.binck.view.controllers.home.detail.HomeDetailController;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.view.MBPage;

class HomeDetailRefreshCallback extends MBThread {
  
  final HomeController homeController;
  final HomeDetailController controller;
  final boolean visible;
  final MBProgressIndicator progressHandle;

  HomeDetailRefreshCallback(HomeController homeController, MBPage mobblController, HomeDetailController controller, boolean visible, MBProgressIndicator progressHandle) {
    super(mobblController);
    this.homeController = homeController;
    this.controller = controller;
    this.visible = visible;
    this.progressHandle = progressHandle;
  }

  @Override
  public void runMethod() {
    try {
      // The finally block dismisses the field handle that was created in refreshController, once
      // the load and queuing finish or fail. The new local handle shadows it and goes to the
      // runnable, which dismisses it after the redraw.
      controller.loadHomeData(visible);
      MBProgressIndicator progressHandle = MBProgressIndicator.show(MBIndicatorType.indeterminate);
      homeController.getActivity().runOnUiThread(new UiRefreshRunnable(this, progressHandle));
    } finally {
      progressHandle.dismiss();
    }
  }
}
