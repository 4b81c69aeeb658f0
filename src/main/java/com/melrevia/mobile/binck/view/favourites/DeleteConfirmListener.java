/*
 * Handles the positive button of the favourite delete confirmation. It calls the owner's canDrag
 * with the row captured when the dialog was built, which removes that favourite and stores the
 * list.
 */
package com.melrevia.mobile.binck.view.favourites;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

  final FavouritesMatrix owner;
  final int position;

  DeleteConfirmListener(FavouritesMatrix owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  public final void onClick(final DialogInterface dialog, final int which) {
    owner.canDrag(this.position);
  }
}
