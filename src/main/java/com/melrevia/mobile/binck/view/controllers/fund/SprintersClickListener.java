/*
 * Forwards a tap on the sprinters button to the controller's page as outcome
 * OUTCOME-page_sprinters, passing the path of the response's root result element.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class SprintersClickListener implements View.OnClickListener {
  final StockDetailController controller;

  SprintersClickListener(StockDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    controller.getPage().handleOutcomeWithPath("OUTCOME-page_sprinters", "/EXT-SchermenFondsDetailResult[0]/");
  }
}
