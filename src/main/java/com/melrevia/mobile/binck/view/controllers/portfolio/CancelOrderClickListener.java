/*
 * Shows a confirmation dialog when the order detail cancel button is pressed. The negative button
 * goes to DismissClickListener and the positive one to ConfirmCancelClickListener, and both reach
 * the order detail controller through this listener.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.app.AlertDialog;
import android.view.View;

import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

final class CancelOrderClickListener implements View.OnClickListener
{
   CancelOrderClickListener(OrderDetailController pController)
   {
      this.controller = pController;
   }

   @Override
   public final void onClick(View pView)
   {
      // The dialog is built on the controller's activity, and its title, message and button labels
      // are looked up from the localization service on each click.
      new AlertDialog.Builder(this.controller.getActivity()).setTitle(MBLocalizationService.getInstance().getText("CancelOrderTitle"))
         .setMessage(MBLocalizationService.getInstance().getText("ConfirmationMessage")).setNegativeButton(MBLocalizationService.getInstance().getText("StopCancelOrderButtonLabel"),
            new DismissClickListener(this)).setPositiveButton(MBLocalizationService.getInstance().getText("ContinueCancelOrderButtonLabel"),
            new ConfirmCancelClickListener(this)).show();
   }

   /**
    * Package-private so that ConfirmCancelClickListener can read it.
    */
   final OrderDetailController controller;
}
