/*
 * Puts the controller's stockName into its messageView, as a Runnable that can be handed to a
 * thread or handler.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

final class ShowMessageRunnable implements Runnable
{
   ShowMessageRunnable(StockOrderValidationController pController)
   {
      this.controller = pController;
   }

   public final void run()
   {
      this.controller.messageView.setText(this.controller.stockName);
   }

   private final StockOrderValidationController controller;
}
