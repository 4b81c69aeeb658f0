/*
 * Forwards a long click on a matrix cell view to its MatrixRowManager with the fixed position, and
 * returns the manager's answer as Android's consumed flag.
 */
package com.melrevia.mobile.binck.view.matrix;

import android.view.View;

final class CellLongClickListener
  implements View.OnLongClickListener
{
  final int position;
  final MatrixRowManager owner;

  CellLongClickListener(MatrixRowManager owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onLongClick(View view) {
    return this.owner.onCellLongClick(this.position);
  }
}
