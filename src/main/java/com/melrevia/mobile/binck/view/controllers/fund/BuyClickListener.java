/*
 * Forwards a tap on the buy button to the controller's page as outcome OUTCOME-buy_share, together
 * with the document path of the quote's Fondsid text.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class BuyClickListener implements View.OnClickListener {
  final StockDetailController controller;

  BuyClickListener(StockDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    controller.getPage().handleOutcomeWithPath("OUTCOME-buy_share", "/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
  }
}
