/*
 * On the negative button, only closes the confirmation dialog, so the order is left as it is.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
   DismissClickListener(CancelOrderClickListener pListener)
   {
      this.listener = pListener;
   }

   @Override
   public final void onClick(DialogInterface pDialog, int pWhich)
   {
      pDialog.dismiss();
   }

   private final CancelOrderClickListener listener;
}
