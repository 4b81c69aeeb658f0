/*
 * Background task whose runMethod calls refreshView on the stock detail controller it was given.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;

final class DetailLoadTask extends MBThread {
   final StockDetailController controller;

   DetailLoadTask(final StockDetailController detailController) {
      controller = detailController;
   }

   @Override
   public final void runMethod() {
      controller.refreshView();
   }
}
