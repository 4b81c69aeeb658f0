/*
 * Click handler for the tablet full-screen button; it passes the full-screen favourites outcome to
 * the controller's page.
 */
package com.melrevia.mobile.binck.view.controllers.favourites;

import android.view.View;

final class FullScreenClickListener implements View.OnClickListener {
  final FavouritesController controller;

  FullScreenClickListener(FavouritesController controller) {
    this.controller = controller;
  }

  public void onClick(View fullscreenView) {
    controller.getPage().handleOutcome("OUTCOME-tab_favourites_fullScreen");
  }
}
