/*
 * Forwards a tap on the options button to the controller's page as outcome OUTCOME-page_options,
 * passing the path of the response's root result element.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class OptionsClickListener implements View.OnClickListener {
  final StockDetailController controller;

  OptionsClickListener(StockDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    controller.getPage().handleOutcomeWithPath("OUTCOME-page_options", "/EXT-SchermenFondsDetailResult[0]/");
  }
}
