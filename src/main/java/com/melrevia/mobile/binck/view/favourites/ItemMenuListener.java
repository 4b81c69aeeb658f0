/*
 * Handles a choice in the favourites long-press menu. Position 0 opens the detail and position 1
 * asks to confirm deletion. Any later position is matched by its label to move the row up or down
 * by one through swapCells.
 */
package com.melrevia.mobile.binck.view.favourites;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ItemMenuListener implements DialogInterface.OnClickListener {

  final FavouritesMatrix owner;
  private final int row;
  private final ArrayList<CharSequence> items;
  private final String moveUp;
  private final String moveDown;

  ItemMenuListener(FavouritesMatrix owner, int row, ArrayList<CharSequence> items, String moveUp, String moveDown) {
    this.owner = owner;
    this.row = row;
    this.items = items;
    this.moveUp = moveUp;
    this.moveDown = moveDown;
  }

  public final void onClick(final DialogInterface dialog, final int which) {
    switch (which) {
      case 0:
        this.owner.openDetail(this.row);
        break;
      case 1:
        this.owner.canMove(this.row);
        break;
      default:
        // Positions past 1 depend on which move entries the row got, so the label decides. If the
        // moveUp and moveDown texts were equal, moveUp would be chosen.
        if (this.items.get(which).equals(this.moveUp))
          this.owner.swapCells(this.row, this.row - 1);
        else if (this.items.get(which).equals(this.moveDown))
          this.owner.swapCells(this.row, this.row + 1);
        break;
    }
  }
}
