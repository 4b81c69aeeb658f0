/*
 * Builds a matrix cell's text view through the base field factory, then computes a numeric
 * difference for cells flagged DIFF_PRIMARY or DIFF_SECONDARY that sit under a diffable panel or
 * matrix. It passes that difference to the style handler's colorByDifference. MatrixDiffHandler
 * sets the flags and the panel's primary and marker paths beforehand. The page's DocumentDelta
 * decides which baseline the primary value is compared against.
 */
package com.melrevia.mobile.binck.view.matrix;

import android.view.View;
import android.widget.TextView;

import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.a.a.MathUtil;
import com.melrevia.mobile.mobbl.core.b.MBParseUtil;
import com.melrevia.mobile.mobbl.core.view.a.b.MBFieldViewFactory;

public final class DiffMatrixCellFactory extends MBFieldViewFactory
{
  @Override
  public final View buildFieldView(FieldView cell)
  {
    TextView textView = (TextView) super.buildFieldView(cell);

    // Both values stay 0.0 unless a comparison succeeds, and the two branches below are exclusive,
    // so at most one of them is ever set.
    double primaryValue = 0.0D;
    double secondaryValue = 0.0D;
    MBPanel matrixElement = (MBPanel) cell.findParentOfType(MBPanel.class);

    // Fall back to the enclosing matrix when this panel itself is not diffable
    if ((matrixElement != null) && (!matrixElement.isDiffable())) {
      matrixElement = matrixElement.findParentOfType("MATRIX");
    }

    // If neither the direct panel nor its MATRIX ancestor is diffable, no difference is computed
    // and the plain view is returned.
    if ((matrixElement != null) && (!matrixElement.isDiffable())) {
      matrixElement = null;
    }

    DocumentDelta memento = cell.getPage().getDelta();

    if (matrixElement != null) {
      boolean diffPrimary = MBParseUtil.parseBoolean(cell.getCustomAttribute("DIFF_PRIMARY"), false);

      if (diffPrimary || MBParseUtil.parseBoolean(cell.getCustomAttribute("DIFF_SECONDARY"), false)) {
        String diffAttribute = matrixElement.getPrimaryPath();

        Double primaryObject = MBParseUtil.parseDouble((String)cell.getDocument().getValueForPath(diffAttribute));
        Double secondaryObject = null;

        if (diffAttribute != null)
        {
          // With no recorded change on the primary path, the marker value is the baseline: primary
          // "10.5" and marker "10.0" make primaryValue the rounded 0.5.
          if ((memento == null) || (!memento.hasChanges()) || (!memento.isChanged(diffAttribute)))
          {
            secondaryObject = MBParseUtil.parseDouble((String)cell.getDocument().getValueForPath(matrixElement.getMarkerPath()));

            if ((primaryObject != null) && (secondaryObject != null) && (!Double.isNaN(primaryObject.doubleValue())) && (!Double.isNaN(secondaryObject.doubleValue())))
              primaryValue = MathUtil.roundToFourDecimals(primaryObject.doubleValue() - secondaryObject.doubleValue());
          }
          else
          {
            // When the delta records a change on the primary path, the old value is the baseline
            // and the result goes to secondaryValue instead: new "10.5" and old "10.0" give 0.5. A
            // missing or NaN value on either side leaves it at 0.0.
            secondaryObject = MBParseUtil.parseDouble(memento.getOldValue(diffAttribute));
            if ((primaryObject != null) && (secondaryObject != null) && (!Double.isNaN(primaryObject.doubleValue())) && (!Double.isNaN(secondaryObject.doubleValue())))
              secondaryValue = MathUtil.roundToFourDecimals(primaryObject.doubleValue() - secondaryObject.doubleValue());
          }
        }
        // This runs even when parsing failed, in which case both arguments are still 0.0.
        MBViewBuilderFactory.getInstance().getStyleHandler().colorByDifference(textView, primaryValue, secondaryValue);
      }
    }
    return textView;
  }
}
