/*
 * Validates the stock order off the UI thread behind an activity indicator.
 * SubmitOrderClickListener starts it on a new thread, and failures are handed to the controller's
 * handleError.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;

final class OrderSubmitTask extends MBThread
{
   OrderSubmitTask(StockOrderValidationController pController)
   {
      this.controller = pController;
   }

   @Override
   public final void runMethod()
   {
      MBProgressIndicator loading = MBProgressIndicator.show(MBIndicatorType.activity);
      try
      {
         this.controller.validateOrder();
      }
      finally
      {
         // This runs in a finally block, so the indicator is dismissed even when validateOrder
         // throws.
         loading.dismiss();
      }
   }

   @Override
   protected final void handleException(Exception pException)
   {
      this.controller.handleError(pException);
   }

   private final StockOrderValidationController controller;
}
