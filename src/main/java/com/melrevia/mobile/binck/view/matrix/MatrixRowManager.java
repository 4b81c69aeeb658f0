/*
 * Base class for a matrix's row controller. It keeps the ordered list of row views, attaches
 * position-bound click and long-click listeners to them, and reorders rows by rewriting their
 * RelativeLayout BELOW rules. Subclasses can override the drag, move and click hooks, which all
 * return true by default. It holds the panel, its page, an optional header view and the
 * MBEditableMatrix for subclasses, and reset clears every one of them.
 */
package com.melrevia.mobile.binck.view.matrix;

import android.view.View;
import android.widget.RelativeLayout;

import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

import java.util.ArrayList;
import java.util.List;

public abstract class MatrixRowManager
{
  /**
   * Row views in display order. The list index is the position given to the listeners, so it must
   * change together with the BELOW rules.
   */
  protected List cells = new ArrayList();
  protected MBPanel element;
  protected View headerView = null;
  protected MBEditableMatrix matrixView = null;
  protected MBPage page;

  public final void addCell(View view)
  {
    this.cells.add(view);
  }

  public boolean canDrag(int position)
  {
    return true;
  }

  public boolean canMove(int position) {
    return true;
  }

  public void setHeaderView(View view)
  {
    this.headerView = view;
  }

  /**
   * Called by CellClickListener with the position bound when the listeners were last set.
   */
  public boolean onCellClick(int position)
  {
    return true;
  }

  public boolean onCellLongClick(int position)
  {
    return true;
  }

  public void reset() {
    this.cells = new ArrayList();
    this.element = null;
    this.headerView = null;
    this.matrixView = null;
    this.page = null;
  }

  /**
   * Each call creates new listeners that capture this position, replacing any earlier ones on the
   * view.
   */
  public final void setCellListeners(int position, View cell)
  {
    cell.setOnClickListener(new CellClickListener(this, position));
    cell.setOnLongClickListener(new CellLongClickListener(this, position));
  }

  // Swaps two rows and rewires their RelativeLayout.BELOW rules
  public boolean swapCells(int from, int to) {
    // cell1 is the row at from and cell2 the row at to. With rows A,B,C,D and from 2, to 1: D goes
    // below B, B below C, and C below A, giving A,C,B,D. With from 1, to 2, the else branch
    // produces the same order from the other side.
    View cell1 = (View)this.cells.get(from);
    View cell2 = (View)this.cells.get(to);

    if (from > to) {
      if (from + 1 < this.cells.size()) {
        View underCell = (View)this.cells.get(from + 1);
        RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams)underCell.getLayoutParams();
        cellParams.addRule(RelativeLayout.BELOW, cell2.getId());
        underCell.setLayoutParams(cellParams);
      }

      RelativeLayout.LayoutParams cell1Params = (RelativeLayout.LayoutParams)cell2.getLayoutParams();
      cell1Params.addRule(RelativeLayout.BELOW, cell1.getId());
      cell2.setLayoutParams(cell1Params);

      // At index 0 with no header, cell1 loses its rule, as it would otherwise stay below cell2.
      RelativeLayout.LayoutParams cellParams1 = (RelativeLayout.LayoutParams)cell1.getLayoutParams();
      // The row moving to index 0 is anchored below the header view when one exists.
      if ((to - 1 >= 0) || ((to - 1 == -1) && (this.headerView != null))) {
        View overCell = to - 1 == -1 ? this.headerView : (View)this.cells.get(to - 1);
        cellParams1.addRule(RelativeLayout.BELOW, overCell.getId());
      } else {
        cellParams1.removeRule(3);
      }
      cell1.setLayoutParams(cellParams1);
    } else {
      if (to + 1 < this.cells.size()) {
        View underCell = (View)this.cells.get(to + 1);
        RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams)underCell.getLayoutParams();
        cellParams.addRule(RelativeLayout.BELOW, cell1.getId());
        underCell.setLayoutParams(cellParams);
      }

      // At index 0 with no header, cell2 loses its rule, as it would otherwise stay below cell1.
      RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams)cell2.getLayoutParams();
      if ((from - 1 >= 0) || ((from - 1 == -1) && (this.headerView != null))) {
        View overCell = from - 1 == -1 ? this.headerView : (View)this.cells.get(from - 1);
        cellParams.addRule(RelativeLayout.BELOW, overCell.getId());
      } else {
        cellParams.removeRule(3);
      }
      cell2.setLayoutParams(cellParams);

      RelativeLayout.LayoutParams cell1Params = (RelativeLayout.LayoutParams)cell1.getLayoutParams();
      cell1Params.addRule(RelativeLayout.BELOW, cell2.getId());
      cell1.setLayoutParams(cell1Params);
    }

    // The list is updated only after the layout rules, because those rules read the old positions.
    this.cells.set(to, cell1);
    this.cells.set(from, cell2);

    // Listeners hold a fixed position, so both moved rows need new ones or their clicks would
    // report the old indices.
    setCellListeners(to, cell1);
    setCellListeners(from, cell2);

    return true;
  }

  public final void setMatrix(MBEditableMatrix matrix)
  {
    this.matrixView = matrix;
  }

  public final MBPanel getElement() {
    return this.element;
  }

  /**
   * Also caches the element's page for subclasses.
   */
  public final void setElement(MBPanel element) {
    this.element = element;
    this.page = element.getPage();
  }
}
