/*
 * Forwards a click on a matrix cell view to its MatrixRowManager, passing the row position that
 * was fixed when the listener was created.
 */
package com.melrevia.mobile.binck.view.matrix;

import android.view.View;

final class CellClickListener
  implements View.OnClickListener
{
  final int position;
  final MatrixRowManager owner;

  CellClickListener(MatrixRowManager owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    this.owner.onCellClick(this.position);
  }
}
