/*
 * On a click, hides the keyboard for the clicked view and starts OrderSubmitTask on a new thread,
 * so the validation does not run on the click thread.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.view.View;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

final class SubmitOrderClickListener implements View.OnClickListener
{
   SubmitOrderClickListener(StockOrderValidationController pController)
   {
      this.controller = pController;
   }

   @Override
   public final void onClick(View pView)
   {
      // The keyboard is hidden before the task starts.
      MBViewManager.getInstance().hideKeyboard(pView);
      Thread thread = new Thread(new OrderSubmitTask(this.controller));

      thread.start();
   }

   private final StockOrderValidationController controller;
}
