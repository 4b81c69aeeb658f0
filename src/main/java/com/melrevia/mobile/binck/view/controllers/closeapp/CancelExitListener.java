/*
 * Handles the negative button of the close-app dialog by dismissing the dialog, which leaves the
 * activity running.
 */
package com.melrevia.mobile.binck.view.controllers.closeapp;

import android.content.DialogInterface;

final class CancelExitListener implements android.content.DialogInterface.OnClickListener {
  final CloseAppController controller;

  CancelExitListener(CloseAppController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
