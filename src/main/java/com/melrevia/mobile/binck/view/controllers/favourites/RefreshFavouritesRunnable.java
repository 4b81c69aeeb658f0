package com.melrevia.mobile.binck.view.controllers.favourites;

import com.melrevia.mobile.mobbl.core.view.l;
import com.melrevia.mobile.mobbl.core.view.n;

final class RefreshFavouritesRunnable implements Runnable {
  final FavouritesController controller;

  RefreshFavouritesRunnable(FavouritesController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    // Runs on the UI thread. It fetches the matrix again after w() and sets it on the controller.
    l viewController = controller.V();
    viewController.w();
    n refreshedView = (n) viewController.a(n.class,
        "EditableMatrix_Favourites");
    controller.a(refreshedView);
    controller.refreshIfNeeded();
    // Adds the full-screen button again to the matrix that was just set.
    controller.blockThreadOnTouch();
  }
}
