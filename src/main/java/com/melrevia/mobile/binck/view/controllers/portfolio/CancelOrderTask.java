/*
 * Cancels the order off the UI thread behind an activity indicator. It fires the cancel outcome on
 * the controller's page, reloads the page document and passes the result to the controller's
 * onDocumentRetrieved, which reformats the dates and rebuilds the view.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.util.Log;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

final class CancelOrderTask extends MBThread
{
   CancelOrderTask(OrderDetailController pController)
   {
      this.controller = pController;
   }

   @Override
   public final void runMethod()
   {
      MBProgressIndicator loading = MBProgressIndicator.show(MBIndicatorType.activity);
      try
      {
         this.controller.getPage().handleOutcomeNow("OUTCOME-page_my_orders_detail_cancel");
         // The reload runs only after the outcome has been handled, so the document it fetches is
         // the one after the cancellation.
         MBDocument document = this.controller.getPage().getDocument().reload();
         this.controller.onDocumentRetrieved(document);
      }
      finally
      {
         // This runs in a finally block, so the indicator is dismissed even when the outcome or
         // the reload throws.
         loading.dismiss();
      }
   }

   @Override
   protected final void handleException(Exception pException)
   {
      // The failure is logged under the thread's name and then handed to the controller.
      Log.e("MOBBL", "Error occured during refreshing page: " + getName(), pException);
      this.controller.handleError(pException);
   }

   private final OrderDetailController controller;
}
