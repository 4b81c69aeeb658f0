package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.util.Log;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.controller.c.a.i;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * Task that sends the cancel outcome and then reloads the detail view from the resulting document.
 */
final class CancelOrderTask extends a_2
{
   CancelOrderTask(OrderDetailController pController)
   {
      this.controller = pController;
   }

   @Override
   public final void a()
   {
      g loading = g.a(i.activity);
      try
      {
         // The outcome must be handled first, so the document read on the next line reflects the
         // cancellation.
         this.controller.V().i("OUTCOME-page_my_orders_detail_cancel");
         MBDocument document = this.controller.V().j().c_();
         this.controller.b(document);
      }
      finally
      {
         // The loading indicator is closed whether or not the cancellation succeeds.
         loading.a();
      }
   }

   @Override
   protected final void a(Exception pException)
   {
      Log.e("MOBBL", "Error occured during refreshing page: " + getName(), pException);
      this.controller.a(pException);
   }

   private final OrderDetailController controller;
}
