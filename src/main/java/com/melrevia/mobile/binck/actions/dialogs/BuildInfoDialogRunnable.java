/*
 * Holds a prepared dialog builder so that showing the dialog can run on the UI thread; the action
 * argument isn't kept.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.app.AlertDialog;

final class BuildInfoDialogRunnable implements Runnable {
  private final AlertDialog.Builder builder;

  BuildInfoDialogRunnable(BuildInfoAction buildInfoAction, AlertDialog.Builder builder) {
    this.builder = builder;
  }

  @Override
  public final void run()
  {
    this.builder.show();
  }
}
