package com.melrevia.mobile.binck.view.matrix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.view.a.m;
import com.melrevia.mobile.mobbl.core.view.a.n;
import com.melrevia.mobile.mobbl.core.view.a.p;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.c_2;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

import java.util.List;

/**
 * Builds an editable matrix view whose rows are stacked in a RelativeLayout container.
 */
public final class MatrixViewFactory extends p
  implements n
{
  /**
   * Each row gets a fresh id so the following row can anchor below it; rows with no view are
   * skipped and do not break the chain.
   */
  public static void layoutRows(List rows, ViewGroup viewGroup)
  {
    int previousViewID = -1;

    for (c_2 row : (List<c_2>) rows) {
      MBViewBuilderFactory.getInstance().getStyleHandler();
      View rowView = row.getView();

      if (rowView != null) {
        int newID = ViewIdGenerator.next();
        rowView.setId(newID);

        // Stack each row below the previous one (3 is RelativeLayout.BELOW)
        if (previousViewID >= 0) {
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          params.addRule(RelativeLayout.BELOW, previousViewID);
          rowView.setLayoutParams(params);
        }
        else if ((!(row instanceof MBPanel)) || (((MBPanel)row).p() == null) || (!((MBPanel)row).p().equals("MATRIX-HEADER")) || (((MBPanel)row).q().size() > 0)) {
          rowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        viewGroup.addView(rowView);
        previousViewID = newID;
      }
    }
  }

  @Override
  public final ViewGroup a(MBPanel element, m builder)
  {
    builder.a();

    Context context = MBApplicationController.getInstance().getBaseContext();
    // Either EDITONLY or EDIT puts the matrix into edit-only mode.
    boolean isEditOnly = (element.F().equals("EDITONLY")) || (element.F().equals("EDIT"));
    MBEditableMatrix matrix = new MBEditableMatrix(context, isEditOnly, element);
    matrix.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    matrix.setOrientation(LinearLayout.VERTICAL);

    layoutRows(element.q(), matrix.getRowContainer());

    // A click listener is attached only when the element has a non-empty value from E().
    if ((element.E() != null) && (element.E().length() > 0)) {
      matrix.setOnClickListener(element);
    }

    MBViewBuilderFactory.getInstance().getStyleHandler().b(element, matrix);
    // Called after rows are added and styling is applied.
    matrix.finishLayout();

    return matrix;
  }
}
