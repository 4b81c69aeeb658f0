/*
 * Closes the favourite confirmation dialog when its button is pressed, and holds a reference to
 * the action that built it.
 */
package com.melrevia.mobile.binck.favourite;

import android.content.DialogInterface;

final class AddFavouriteDismissListener implements DialogInterface.OnClickListener {
  final AddFavouriteAction action;
  
  AddFavouriteDismissListener(AddFavouriteAction action) {
    this.action = action;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
