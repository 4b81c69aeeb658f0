/*
 * Holds a prepared dialog builder so the environment change dialog can be shown on the UI thread;
 * the action argument isn't kept.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.app.AlertDialog;

final class EnvironmentDialogRunnable implements Runnable {
  private final AlertDialog.Builder builder;

  EnvironmentDialogRunnable(EnvironmentChangeAction environmentChangeAction, AlertDialog.Builder builder) {
    this.builder = builder;
  }

  @Override
  public final void run()
  {
    this.builder.show();
  }
}
