/*
 * Runnable whose run method calls updateNews on the stock detail controller it was given.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

final class RefreshRunnable implements Runnable {
   final StockDetailController controller;

   RefreshRunnable(final StockDetailController detailController) {
      controller = detailController;
   }

   @Override
   public final void run() {
      controller.updateNews();
   }
}
