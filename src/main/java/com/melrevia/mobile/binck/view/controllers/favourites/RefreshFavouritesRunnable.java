package com.melrevia.mobile.binck.view.controllers.favourites;

import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

final class RefreshFavouritesRunnable implements Runnable {
  final FavouritesController controller;

  RefreshFavouritesRunnable(FavouritesController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    // Runs on the UI thread. It fetches the matrix again after rebuildPanelViews() and sets it on the controller.
    MBPage viewController = controller.getPage();
    viewController.rebuildPanelViews();
    MBPanel refreshedView = (MBPanel) viewController.findViewOfType(MBPanel.class,
        "EditableMatrix_Favourites");
    controller.registerPanel(refreshedView);
    controller.refreshIfNeeded();
    // Adds the full-screen button again to the matrix that was just set.
    controller.blockThreadOnTouch();
  }
}
