/*
 * Forwards a tap on the favourites button to the controller's page as outcome
 * OUTCOME-add_to_favourites, together with the document path of the quote's Fondsid text.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class FavouritesClickListener implements View.OnClickListener {
  final StockDetailController controller;

  FavouritesClickListener(StockDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    controller.getPage().handleOutcomeWithPath("OUTCOME-add_to_favourites", "/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
  }
}
