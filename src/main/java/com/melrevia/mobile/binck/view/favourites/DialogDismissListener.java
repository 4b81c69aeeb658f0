/*
 * Handles the negative button of the delete confirmation. It only dismisses the dialog, so the
 * favourites list stays as it was.
 */
package com.melrevia.mobile.binck.view.favourites;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

  final FavouritesMatrix owner;

  DialogDismissListener(FavouritesMatrix owner) {
    this.owner = owner;
  }

  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
