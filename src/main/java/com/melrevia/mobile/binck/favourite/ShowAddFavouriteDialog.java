/*
 * Wraps an AlertDialog.Builder in a Runnable so that AddFavouriteAction can post the show call to
 * the UI thread; run creates and shows the dialog.
 */
package com.melrevia.mobile.binck.favourite;

import android.app.AlertDialog;

final class ShowAddFavouriteDialog implements Runnable {
  final AddFavouriteAction     action;
  final AlertDialog.Builder     builder;
  
  ShowAddFavouriteDialog(AddFavouriteAction action, AlertDialog.Builder builder) {
    this.action = action;
    this.builder = builder;
  }
  
  @Override
  public void run() {
    builder.show();
  }
}
