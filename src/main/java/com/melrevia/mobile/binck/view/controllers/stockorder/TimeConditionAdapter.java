/*
 * A spinner adapter that uses the platform simple_spinner_item layout and styles each item view it
 * returns with the given ViewStyles.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.view.FieldView;

final class TimeConditionAdapter extends ArrayAdapter
{
   public TimeConditionAdapter(StockOrderValidationController pController, Context pContext, int pResource, ViewStyles pStyler)
   {
      super(pContext, android.R.layout.simple_spinner_item);
      this.controller = pController;
      this.styler = pStyler;
   }

   /**
    * Only views that are TextViews are styled, and styleFieldText gets a null FieldView.
    * ArrayAdapter builds drop-down rows through getDropDownView, so this styling applies to the
    * views returned here and not to those rows.
    */
   public final View getView(int pPosition, View pConvertView, ViewGroup pParent)
   {
      View rv = super.getView(pPosition, pConvertView, pParent);
      if (rv instanceof TextView)
      {
         TextView tv = (TextView) rv;
         this.styler.styleFieldText(tv, (FieldView) null);
      }
      return rv;
   }

   private final StockOrderValidationController controller;

   private final ViewStyles styler;
}
