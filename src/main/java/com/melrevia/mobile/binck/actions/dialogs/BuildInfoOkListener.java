/*
 * Click handler for the build info dialog's OK button that only dismisses the dialog; its action
 * argument is ignored.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.content.DialogInterface;

final class BuildInfoOkListener implements DialogInterface.OnClickListener {

  BuildInfoOkListener(BuildInfoAction buildInfoAction) {
  }

  public final void onClick(DialogInterface dialog, int whichButton){
    dialog.dismiss();
  }
}
