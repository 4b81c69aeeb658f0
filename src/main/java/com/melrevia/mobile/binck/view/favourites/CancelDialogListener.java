/*
 * Handles the Cancel button of the favourites long-press item menu by dismissing the dialog and
 * nothing else.
 */
package com.melrevia.mobile.binck.view.favourites;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

  final FavouritesMatrix owner;

  CancelDialogListener(FavouritesMatrix owner) {
    this.owner = owner;
  }

  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
