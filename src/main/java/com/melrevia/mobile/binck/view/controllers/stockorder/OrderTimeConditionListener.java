/*
 * Copies the time condition chosen in a spinner into the page document's
 * stock_order_time_condition attribute.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.view.View;
import android.widget.AdapterView;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

final class OrderTimeConditionListener implements AdapterView.OnItemSelectedListener
{
   OrderTimeConditionListener(StockOrderValidationController pController)
   {
      this.controller = pController;
   }

   public final void onItemSelected(AdapterView pParent, View pView, int pPosition, long pId)
   {
      // The spinner position indexes the list_time_conditions domain directly, so the items must
      // be in domain order. For example, position 2 writes the value of the third domain entry.
      String timeCondition = ((MBDomainValidatorDefinition) MBMetadataService.getInstance().getDomainDefinition("list_time_conditions").getDomainValidators().get(pPosition)).getValue();
      this.controller.getPage().getDocument().setValue(timeCondition, "EXTOrdersOrderValideren[0]/@stock_order_time_condition");
   }

   /**
    * When nothing is selected, the value stored before is kept.
    */
   public final void onNothingSelected(AdapterView parent)
   {
   }

   private final StockOrderValidationController controller;
}
