/*
 * Requests an immediate refresh when the title bar's refresh button is tapped.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.view.View;

final class RefreshButtonListener implements View.OnClickListener {

  final HomeController homeController;

  RefreshButtonListener(HomeController homeController) {
    this.homeController = homeController;
  }

  @Override
  public void onClick(View v) {
    homeController.refreshNow();
  }
}
