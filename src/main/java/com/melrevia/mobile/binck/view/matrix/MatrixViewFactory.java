/*
 * Builds the view for a matrix panel. It builds the child views first, then creates an
 * MBEditableMatrix and places each child's view into its row container through layoutRows.
 * layoutRows gives every row a fresh view id and stacks it below the previous row. The matrix then
 * gets an optional click listener, header-row styling from the style handler and a final
 * finishLayout call.
 */
package com.melrevia.mobile.binck.view.matrix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.a.MBChildViewsBuilder;
import com.melrevia.mobile.mobbl.core.view.a.MBPanelViewFactory;
import com.melrevia.mobile.mobbl.core.view.a.MBBasePanelViewFactory;
import com.melrevia.mobile.mobbl.core.view.MBComponent;

import java.util.List;

public final class MatrixViewFactory extends MBBasePanelViewFactory
  implements MBPanelViewFactory
{
  public static void layoutRows(List rows, ViewGroup viewGroup)
  {
    // The BELOW branch runs only once this is non-negative, so starting at -1 leaves the first
    // placed row unanchored.
    int previousViewID = -1;

    for (MBComponent row : (List<MBComponent>) rows) {
      MBViewBuilderFactory.getInstance().getStyleHandler();
      View rowView = row.getView();

      // Rows with no view are skipped without breaking the chain; the next placed row goes below
      // the last one that was added.
      if (rowView != null) {
        int newID = ViewIdGenerator.next();
        rowView.setId(newID);

        // Stack each row below the previous one (3 is RelativeLayout.BELOW)
        if (previousViewID >= 0) {
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          params.addRule(RelativeLayout.BELOW, previousViewID);
          rowView.setLayoutParams(params);
        }
        else if ((!(row instanceof MBPanel)) || (((MBPanel)row).getType() == null) || (!((MBPanel)row).getType().equals("MATRIX-HEADER")) || (((MBPanel)row).getChildren().size() > 0)) {
          // The first placed row gets full-width LinearLayout params, except an empty
          // MATRIX-HEADER panel, which keeps whatever params its view already has.
          rowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        viewGroup.addView(rowView);
        previousViewID = newID;
      }
    }
  }

  @Override
  public final ViewGroup buildPanelView(MBPanel element, MBChildViewsBuilder builder)
  {
    // This must come first, because layoutRows reads each child's getView().
    builder.buildChildViews();

    Context context = MBApplicationController.getInstance().getBaseContext();
    // Edit mode EDITONLY or EDIT is passed as true to MBEditableMatrix; any other mode passes
    // false.
    boolean isEditOnly = (element.getEditMode().equals("EDITONLY")) || (element.getEditMode().equals("EDIT"));
    MBEditableMatrix matrix = new MBEditableMatrix(context, isEditOnly, element);
    matrix.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    matrix.setOrientation(LinearLayout.VERTICAL);

    // Rows go into the matrix's row container rather than the matrix itself.
    layoutRows(element.getChildren(), matrix.getRowContainer());

    // A click listener is attached only when the element has a non-empty value from getOutcomeName().
    if ((element.getOutcomeName() != null) && (element.getOutcomeName().length() > 0)) {
      matrix.setOnClickListener(element);
    }

    // Header styling is applied before finishLayout completes the matrix.
    MBViewBuilderFactory.getInstance().getStyleHandler().styleHeaderRowLayout(element, matrix);
    matrix.finishLayout();

    return matrix;
  }
}
