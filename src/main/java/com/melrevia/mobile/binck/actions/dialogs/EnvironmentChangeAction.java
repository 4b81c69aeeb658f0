/*
 * Stores the environment document from the screen unless a monkey test is driving the app, then
 * shows a dialog that names the selected endpoint. The dialog's OK listener resets state, logs the
 * user off and finishes the view manager. Showing the dialog is posted to the UI thread through a
 * runnable.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

public class EnvironmentChangeAction extends ServiceAction implements MBAction
{
  @Override
  public final MBOutcome perform( MBDocument pScreenDocument, String pActionName)
  {
    // The environment document is not stored when the app is driven by a monkey test
    if(ActivityManager.isUserAMonkey())
    {
      Log.d("MOBBL", "User is a monkey, so we don't store the environment document");
    }
    else
    {
      // The screen document is stored as it is, so the endpoint chosen on screen is what the data
      // manager keeps.
      MBDataManagerService.getInstance().storeDocument(pScreenDocument);
    }

    final MBViewManager viewManager = MBApplicationController.getInstance().getViewManager();
    AlertDialog.Builder builder = new AlertDialog.Builder(viewManager);
    builder.setTitle(MBLocalizationService.getInstance().getText("EnvironmentChangesMessageTitle"));
    // The endpoint name is joined straight to the localized message with no separator, so any
    // space or punctuation between them must come from the localized text.
    builder.setMessage(pScreenDocument.getValueForPath("Endpoint[0]/@name") + MBLocalizationService.getInstance().getText("EnvironmentChangesMessage"));
    // The listener gets the view manager because it finishes it after logging off.
    builder.setPositiveButton(MBLocalizationService.getInstance().getText("Ok"), new EnvironmentOkListener(this, viewManager));

    //Code should only be running on ui thread, that's why this runnable is here
    Runnable runnable = new EnvironmentDialogRunnable(this, builder);
    viewManager.runOnUiThread(runnable);

    // Null is returned, so anything that follows is left to the OK listener.
    return null;
  }
}
