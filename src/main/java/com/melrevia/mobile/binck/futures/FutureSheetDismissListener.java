/*
 * Closes the "no futures found" dialog when its button is pressed, and holds a reference to the
 * action that built it.
 */
package com.melrevia.mobile.binck.futures;

import android.content.DialogInterface;

final class FutureSheetDismissListener implements DialogInterface.OnClickListener {
  final FutureSheetAction action;
  
  FutureSheetDismissListener(FutureSheetAction action) {
    this.action = action;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
