/*
 * Wraps an AlertDialog.Builder in a Runnable so that FutureSheetAction can post the show call to
 * the UI thread; run creates and shows the dialog.
 */
package com.melrevia.mobile.binck.futures;

import android.app.AlertDialog;

final class ShowFutureSheetDialog implements Runnable {
  final FutureSheetAction     action;
  final AlertDialog.Builder     builder;
  
  ShowFutureSheetDialog(FutureSheetAction action, AlertDialog.Builder builder) {
    this.action = action;
    this.builder = builder;
  }
  
  @Override
  public void run() {
    builder.show();
  }
}
