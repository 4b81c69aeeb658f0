/*
 * On the positive dialog button, starts CancelOrderTask on a new thread and disables the
 * controller's cancel button.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.content.DialogInterface;

import com.melrevia.mobile.android.util.ViewUtil;

final class ConfirmCancelClickListener implements DialogInterface.OnClickListener
{
   ConfirmCancelClickListener(CancelOrderClickListener pListener)
   {
      this.listener = pListener;
   }

   @Override
   public final void onClick(DialogInterface pDialog, int pWhich)
   {
      // Cancel the order
      Thread thread = new Thread(new CancelOrderTask(this.listener.controller));
      thread.start();
      // Disabling the button right after the start stops a second tap from launching another
      // cancellation while the first one runs.
      ViewUtil.disableButton(this.listener.controller.cancelButton);
   }

   private final CancelOrderClickListener listener;
}
