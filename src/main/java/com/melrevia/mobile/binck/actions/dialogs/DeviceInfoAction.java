/*
 * Shows a dialog with the device description from the shared device utility, under a localized
 * title. The builder gets an OK button that only dismisses the dialog, and showing it is posted to
 * the UI thread through a runnable.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.app.AlertDialog;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

public class DeviceInfoAction extends ServiceAction implements MBAction
{
  @Override
  public final MBOutcome perform( MBDocument pScreenDocument, String pActionName)
  {
    final MBViewManager viewManager = MBApplicationController.getInstance().getViewManager();
    AlertDialog.Builder builder = new AlertDialog.Builder(viewManager);
    builder.setTitle(MBLocalizationService.getInstance().getText("DeviceInformationMessageTitle"));
    // The message is whatever the device utility singleton's toString returns.
    builder.setMessage(DeviceUtil.getInstance().toString());

    //button confirm
    builder.setPositiveButton(MBLocalizationService.getInstance().getText("Ok"), new DeviceInfoOkListener(this));
    
    //Code should only be running on ui thread, that's why this runnable is here
    viewManager.runOnUiThread(new DeviceInfoDialogRunnable(this, builder));
    
    // Returning null means this action yields no outcome, and the dialog shows once the UI thread
    // runs the runnable.
    return null;
  }
}
