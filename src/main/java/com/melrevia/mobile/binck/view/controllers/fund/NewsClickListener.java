/*
 * Click handler that sends the news outcome to the stock detail controller's page, passing the
 * path of the Fondsid text in the result document.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class NewsClickListener implements View.OnClickListener {
   final StockDetailController controller;

   NewsClickListener(final StockDetailController detailController) {
      controller = detailController;
   }

   @Override
   public final void onClick(final View view) {
      controller.getPage().handleOutcomeWithPath("OUTCOME-page_news", "/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
   }
}
