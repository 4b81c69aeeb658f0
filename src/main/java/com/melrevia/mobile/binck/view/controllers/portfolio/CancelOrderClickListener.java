package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.app.AlertDialog;
import android.view.View;

import com.melrevia.mobile.mobbl.core.services.d;

/**
 * Shows a confirmation dialog before an order is cancelled.
 */
final class CancelOrderClickListener implements View.OnClickListener
{
   CancelOrderClickListener(OrderDetailController pController)
   {
      this.controller = pController;
   }

   @Override
   public final void onClick(View pView)
   {
      // Cancelling happens only through the positive button; the negative button just closes the
      // dialog.
      new AlertDialog.Builder(this.controller.k()).setTitle(d.a().a("CancelOrderTitle"))
         .setMessage(d.a().a("ConfirmationMessage")).setNegativeButton(d.a().a("StopCancelOrderButtonLabel"),
            new DismissClickListener(this)).setPositiveButton(d.a().a("ContinueCancelOrderButtonLabel"),
            new ConfirmCancelClickListener(this)).show();
   }

   final OrderDetailController controller;
}
