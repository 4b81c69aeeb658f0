/*
 * Forwards a tap on the sell button to the controller's page as outcome OUTCOME-sell_share,
 * together with the document path of the quote's Fondsid text.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class SellClickListener implements View.OnClickListener {
  final StockDetailController controller;

  SellClickListener(StockDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    controller.getPage().handleOutcomeWithPath("OUTCOME-sell_share", "/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
  }
}
