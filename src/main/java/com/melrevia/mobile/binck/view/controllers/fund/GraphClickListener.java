/*
 * Forwards a tap on the chart area to the controller's page as outcome OUTCOME-page_home_graph,
 * passing the fund id value that blockThreadOnTouch returns instead of a path.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class GraphClickListener implements View.OnClickListener {
  final StockDetailController controller;

  GraphClickListener(StockDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    controller.getPage().handleOutcomeWithPath("OUTCOME-page_home_graph", controller.blockThreadOnTouch());
  }
}
