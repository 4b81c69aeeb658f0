/*
 * Page controller that asks for confirmation before leaving the app on back, and hides the action
 * bar while its view is shown on phones. onBackPressed builds a localized dialog whose positive
 * button goes to ConfirmExitListener and whose negative button goes to CancelExitListener.
 * onViewShown and onViewHidden work as a pair through actionBar: the first stores and hides the
 * bar, the second shows it again under the same device check.
 */
package com.melrevia.mobile.binck.view.controllers.closeapp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

public class CloseAppController extends DocumentRefreshController {
  @Override
  public boolean onBackPressed() {
    FragmentActivity activity = getActivity();
    String message = MBLocalizationService.getInstance().getText("close app message");
    String positiveButton = MBLocalizationService.getInstance().getText("close app positive button");
    String negativeButton = MBLocalizationService.getInstance().getText("close app negative button");
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message).setPositiveButton(positiveButton, new ConfirmExitListener(this, activity))
        .setNegativeButton(negativeButton, new CancelExitListener(this)).show();
    // Returns true at once, so back is consumed before the user answers; leaving happens only from
    // the dialog's positive button.
    return true;
  }

  private ActionBar actionBar;

  @Override
  public boolean consumesKey(int aKeyCode) {
    // Menu and search keys are consumed here; every other key returns false and is left to normal
    // handling.
    switch (aKeyCode) {
    case KeyEvent.KEYCODE_MENU:
      return true;
    case KeyEvent.KEYCODE_SEARCH:
      return true;
    }
    return false;
  }

  @Override
  public void onViewShown() {
    super.onViewShown();
    // The same condition is checked again in onViewHidden(), so the bar is only shown again where it was
    // hidden.
    if (DeviceUtil.isPhone() && !DeviceUtil.isTablet()) {
      actionBar = getActivity().getActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }
  }

  @Override
  public void onViewHidden() {
    super.onViewHidden();
    // actionBar is still null if onViewShown() never reached the hide step, so nothing is shown then.
    if (DeviceUtil.isPhone() && !DeviceUtil.isTablet() && actionBar != null) {
      actionBar.show();
    }
  }

}
