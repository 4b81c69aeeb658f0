package com.melrevia.mobile.binck.view.matrix;

import android.view.View;
import android.widget.TextView;

import com.melrevia.mobile.a.a.l;
import com.melrevia.mobile.mobbl.core.b.e_2;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.view.a.b.p;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

/**
 * Builds a cell's text view and, when the enclosing matrix is diffable, passes a computed
 * difference to the styler as either the primary or the secondary value.
 */
public final class DiffMatrixCellFactory extends p
{
  @Override
  public final View a(FieldView cell)
  {
    TextView textView = (TextView) super.a(cell);

    double primaryValue = 0.0D;
    double secondaryValue = 0.0D;
    MBPanel matrixElement = (MBPanel) cell.c(MBPanel.class);

    // Fall back to the enclosing matrix when this panel itself is not diffable
    if ((matrixElement != null) && (!matrixElement.H())) {
      matrixElement = matrixElement.h("MATRIX");
    }

    // After the fallback, a non-diffable matrix disables diffing entirely.
    if ((matrixElement != null) && (!matrixElement.H())) {
      matrixElement = null;
    }

    DocumentDelta memento = cell.k().r();

    if (matrixElement != null) {
      boolean diffPrimary = e_2.a(cell.f("DIFF_PRIMARY"), false);

      if (diffPrimary || e_2.a(cell.f("DIFF_SECONDARY"), false)) {
        String diffAttribute = matrixElement.J();

        Double primaryObject = e_2.b((String)cell.j().getValueForPath(diffAttribute));
        Double secondaryObject = null;

        if (diffAttribute != null)
        {
          // Without a memento holding this attribute, the difference is between two fields of the
          // same row and goes in the primary slot.
          if ((memento == null) || (!memento.hasChanges()) || (!memento.a(diffAttribute)))
          {
            secondaryObject = e_2.b((String)cell.j().getValueForPath(matrixElement.I()));

            if ((primaryObject != null) && (secondaryObject != null) && (!Double.isNaN(primaryObject.doubleValue())) && (!Double.isNaN(secondaryObject.doubleValue())))
              primaryValue = l.a(primaryObject.doubleValue() - secondaryObject.doubleValue());
          }
          else
          {
            // With a stored memento value, the difference is against that earlier value and goes
            // in the secondary slot.
            secondaryObject = e_2.b(memento.b(diffAttribute));
            if ((primaryObject != null) && (secondaryObject != null) && (!Double.isNaN(primaryObject.doubleValue())) && (!Double.isNaN(secondaryObject.doubleValue())))
              secondaryValue = l.a(primaryObject.doubleValue() - secondaryObject.doubleValue());
          }
        }
        // Both values stay 0.0 when either operand is missing or NaN, so the styler still runs.
        MBViewBuilderFactory.getInstance().getStyleHandler().a(textView, primaryValue, secondaryValue);
      }
    }
    return textView;
  }
}
