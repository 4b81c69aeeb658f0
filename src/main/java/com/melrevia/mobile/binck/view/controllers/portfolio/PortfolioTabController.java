package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.os.Bundle;
import android.util.Log;

import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBSession;

/**
 * Tab controller that tracks whether the split account dialog should be closed.
 */
public class PortfolioTabController extends DefaultRefreshController
{
   @Override
   public final void handleOnWindowActivated()
   {
      Log.d("MOBBL", "PortfolioTabPageController.handleOnWindowActivated");

      super.handleOnWindowActivated();
      // While the session is logged in the flag is set; when it stops holding, the dialog is closed once
      // and the flag is cleared.
      if (MBSession.getInstance().isLoggedIn())
      {
         this.splitAccountDialogShown = true;
      }
      else
      {
        if (splitAccountDialogShown)
         {
            MBViewManager.getInstance().closeDialog("DIALOG-split_account_right");
            splitAccountDialogShown = false;
          }
      }
   }

   @Override
   public final void onCreate(Bundle pBundle)
   {
      super.onCreate(pBundle);

      // A newly created tab starts with no dialog on record.
      this.splitAccountDialogShown = false;
   }

   private boolean splitAccountDialogShown = false;
}
