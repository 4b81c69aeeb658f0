/*
 * Click handler for the device info dialog's OK button that only dismisses the dialog; its action
 * argument is ignored.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.content.DialogInterface;

final class DeviceInfoOkListener implements DialogInterface.OnClickListener {

  DeviceInfoOkListener(DeviceInfoAction deviceInfoAction) {
  }

  public final void onClick(DialogInterface dialog, int whichButton){
    dialog.dismiss();
  }
}
