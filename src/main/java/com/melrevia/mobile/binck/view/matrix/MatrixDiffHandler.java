/*
 * Collects diff configuration while the view tree is built. fieldAdded reads each MATRIX-CELL's
 * style, records marker or primary value paths on the enclosing panel and sets DIFF_* custom
 * attributes on the cell. panelAdded marks a MATRIX or MATRIX-ROW diffable when it holds both
 * paths; otherwise it moves a row's paths up to the enclosing matrix. DiffMatrixCellFactory later
 * reads these flags and paths.
 */
package com.melrevia.mobile.binck.view.matrix;

import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.d.MBDiffHandler;

public final class MatrixDiffHandler extends MBDiffHandler
{
  @Override
  public final void fieldAdded(FieldView cell)
  {
    if ("MATRIX-CELL".equals(cell.getDisplayType())) {
      MBPanel matrixCell = (MBPanel)cell.findParentOfType(MBPanel.class);

      // The three styles are compared against one style string, so at most one flag is true. A
      // cell with any other style gets no path and no attribute.
      boolean diff = "DIFFABLE_MARKER".equals(cell.getStyle());
      boolean isPrimary = "DIFFABLE_PRIMARY".equals(cell.getStyle());
      boolean isSecondary = "DIFFABLE_SECONDARY".equals(cell.getStyle());

      // The marker path is stored through setMarkerPath(); the primary path through setPrimaryPath(). A secondary
      // cell only receives its flag.
      if (diff) {
        String path = cell.getValuePath();
        if (path != null)
          matrixCell.setMarkerPath(path);
      }
      else if (isPrimary) {
        String path = cell.getValuePath();
        if (path != null)
          matrixCell.setPrimaryPath(path);
      }
      if (diff) cell.setCustomAttribute("DIFF_MARKER", "true");
      if (isPrimary) cell.setCustomAttribute("DIFF_PRIMARY", "true");
      if (isSecondary) cell.setCustomAttribute("DIFF_SECONDARY", "true");
    }
  }

  @Override
  public final void panelAdded(MBPanel row)
  {
    // A panel with both paths becomes diffable itself. A MATRIX missing one is left unchanged,
    // while a MATRIX-ROW is switched off and its available paths are copied to the nearest MATRIX,
    // or EDITABLEMATRIX if there is none, which is then marked diffable.
    if (("MATRIX".equals(row.getType())) || ("MATRIX-ROW".equals(row.getType())))
    {
      if ((row.getMarkerPath() == null) || (row.getPrimaryPath() == null)) {
        // Move the row's diff paths up to the enclosing matrix
        if ("MATRIX-ROW".equals(row.getType())) {
          row.setDiffable(false);
          MBPanel matrix = row.findParentOfType("MATRIX");
          if (matrix == null) {
            matrix = row.findParentOfType("EDITABLEMATRIX");
          }
          matrix.setDiffable(true);

          if (row.getMarkerPath() != null)
            matrix.setMarkerPath(row.getMarkerPath());
          if (row.getPrimaryPath() != null)
            matrix.setPrimaryPath(row.getPrimaryPath());
        }
      }
      else row.setDiffable(true);
    }
  }
}
