package com.melrevia.mobile.binck.view.matrix;

import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

/**
 * Marks matrix cells and rows for diffing according to their configured style.
 */
public final class MatrixDiffHandler extends com.melrevia.mobile.mobbl.core.view.d.a
{
  @Override
  public final void a(FieldView cell)
  {
    if ("MATRIX-CELL".equals(cell.p())) {
      MBPanel matrixCell = (MBPanel)cell.c(MBPanel.class);

      boolean diff = "DIFFABLE_MARKER".equals(cell.e());
      boolean isPrimary = "DIFFABLE_PRIMARY".equals(cell.e());
      boolean isSecondary = "DIFFABLE_SECONDARY".equals(cell.e());

      // The marker path is stored through k(); the primary path is stored through l(). A secondary
      // cell only receives its flag.
      if (diff) {
        String path = cell.i();
        if (path != null)
          matrixCell.k(path);
      }
      else if (isPrimary) {
        String path = cell.i();
        if (path != null)
          matrixCell.l(path);
      }
      if (diff) cell.a("DIFF_MARKER", "true");
      if (isPrimary) cell.a("DIFF_PRIMARY", "true");
      if (isSecondary) cell.a("DIFF_SECONDARY", "true");
    }
  }

  @Override
  public final void a(MBPanel row)
  {
    if (("MATRIX".equals(row.p())) || ("MATRIX-ROW".equals(row.p())))
    {
      // A row lacking either path cannot diff on its own, so it is switched off and its paths are
      // copied onto the enclosing matrix.
      if ((row.I() == null) || (row.J() == null)) {
        // Move the row's diff paths up to the enclosing matrix
        if ("MATRIX-ROW".equals(row.p())) {
          row.b(false);
          MBPanel matrix = row.h("MATRIX");
          if (matrix == null) {
            matrix = row.h("EDITABLEMATRIX");
          }
          // Throws if neither an enclosing MATRIX nor an EDITABLEMATRIX is found.
          matrix.b(true);

          if (row.I() != null)
            matrix.k(row.I());
          if (row.J() != null)
            matrix.l(row.J());
        }
      }
      else row.b(true);
    }
  }
}
