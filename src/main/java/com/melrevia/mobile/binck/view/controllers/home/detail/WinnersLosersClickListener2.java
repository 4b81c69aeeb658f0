/*
 * Click handler that asks the detail controller's home controller to navigate to the winners and
 * losers overview outcome; the clicked view is not used.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

final class WinnersLosersClickListener2 implements View.OnClickListener {
  final TabletHomeDetailController controller;

  WinnersLosersClickListener2(TabletHomeDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(final View v) {
    this.controller.homeController.navigate("OUTCOME-page_winnerslosers_overview");
  }
}
