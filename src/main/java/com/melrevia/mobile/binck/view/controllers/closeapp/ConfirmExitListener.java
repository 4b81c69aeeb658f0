/*
 * Positive-button handler for the close-app dialog built by CloseAppController; it keeps the
 * activity it has to finish.
 */
package com.melrevia.mobile.binck.view.controllers.closeapp;

import android.app.Activity;
import android.content.DialogInterface;

import com.melrevia.mobile.mobbl.core.b.b.MBApplicationExit;

/**
 * Confirms exit by running the application exit first and finishing the activity afterwards.
 */
final class ConfirmExitListener implements android.content.DialogInterface.OnClickListener {
  final CloseAppController controller;
  final Activity           activity;

  ConfirmExitListener(CloseAppController controller, Activity activity) {
    this.controller = controller;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // Dialog button clicks are delivered on the UI thread, so the exit callback runs there as
    // well.
    MBApplicationExit.getInstance().runExitCallback();
    activity.finish();
  }
}
