package com.melrevia.mobile.binck.view.controllers.stockorder;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.controller.c.a.i;

/**
 * Task that submits the order while a loading indicator is shown.
 */
final class OrderSubmitTask extends a_2
{
   OrderSubmitTask(StockOrderValidationController pController)
   {
      this.controller = pController;
   }

   @Override
   public final void a()
   {
      g loading = g.a(i.activity);
      // The finally block closes the loading indicator even when submitOrder throws.
      try
      {
         this.controller.submitOrder();
      }
      finally
      {
         loading.a();
      }
   }

   /**
    * Failures from the task are passed to the controller.
    */
   @Override
   protected final void a(Exception pException)
   {
      this.controller.a(pException);
   }

   private final StockOrderValidationController controller;
}
