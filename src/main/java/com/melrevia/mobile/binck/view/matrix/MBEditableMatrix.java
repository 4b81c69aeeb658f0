package com.melrevia.mobile.binck.view.matrix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.MBComponent;

/**
 * The view of an editable matrix: its rows in a row container, handled by a row manager of the
 * class that the panel's definition names, which is told the position of a row that is tapped or
 * long pressed. A matrix that is only edited (editOnly) looks the same as one that is not.
 */
public class MBEditableMatrix extends LinearLayout
{
  private final RelativeLayout rowContainer;
  private final MBPanel        element;

  public MBEditableMatrix(Context context, boolean editOnly, MBPanel element)
  {
    super(context);
    this.element = element;
    rowContainer = new RelativeLayout(context);
    // The row container takes the full width and only the height its rows need.
    addView(rowContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public ViewGroup getRowContainer()
  {
    return rowContainer;
  }

  /**
   * A tap on the matrix raises the panel's outcome.
   */
  public void setOnClickListener(final MBPanel panel)
  {
    setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        panel.getPage().handleOutcomeWithPath(panel.getOutcomeName(), panel.getOutcomePath());
      }
    });
  }

  /**
   * The page of the matrix.
   */
  public MBPage getPage()
  {
    return element.getPage();
  }

  /**
   * Puts the matrix in or out of edit mode; the rows are edited through the row manager's menu in
   * both, so the matrix itself shows no change.
   */
  public void setEditing(boolean editing)
  {
  }

  /**
   * Hands the header and the rows, in their order, to a new row manager.
   */
  public void finishLayout()
  {
    MatrixRowManager manager;
    try
    {
      // The class must be a MatrixRowManager with a public no-argument constructor.
      manager = (MatrixRowManager) Class.forName(element.getDefinition().getRowManager()).newInstance();
    }
    catch (Exception e)
    {
      // A missing or wrong class fails the layout instead of leaving the rows without a manager.
      throw new IllegalStateException("Row manager of " + element.getName(), e);
    }
    // Element and matrix are set before any header or cell reaches the manager.
    manager.setElement(element);
    manager.setMatrix(this);
    for (MBComponent row : element.getChildren())
    {
      View rowView = row.getView();
      if (rowView == null)
      {
        // Rows without a view are skipped and take no position.
        continue;
      }
      if (row instanceof MBPanel && "MATRIX-HEADER".equals(((MBPanel) row).getType()))
      {
        manager.setHeaderView(rowView);
      }
      else
      {
        // The position is the number of cells before this one, so cells get 0, 1, 2 in row order;
        // headers take no position.
        manager.setCellListeners(manager.cells.size(), rowView);
        manager.addCell(rowView);
      }
    }
  }
}
