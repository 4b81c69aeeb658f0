/*
 * Handles a price-condition pick: the position indexes the list_price_conditions domain
 * validators, and the chosen value is written to stock_order_price_condition. The controller's
 * applyPriceCondition then updates the spinner and the price fields. Positions work as indexes
 * because the controller's adapter lists the titles in domain order.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.view.View;
import android.widget.AdapterView;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

final class PriceConditionSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
	
	final StockOrderValidationController controller;
	
	PriceConditionSelectionListener(StockOrderValidationController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		//get value for the given item
		MBDomainValidatorDefinition selectedValidator = (MBDomainValidatorDefinition) MBMetadataService.getInstance().getDomainDefinition("list_price_conditions").getDomainValidators().get(position); //$NON-NLS-1$
		String selectedValue = selectedValidator.getValue();
		
		//store selected value in document
		this.controller.getPage().getDocument().setValue(selectedValue, "EXTOrdersOrderValideren[0]/@stock_order_price_condition"); //$NON-NLS-1$
		
		this.controller.applyPriceCondition(selectedValue);
	}
	
	/**
	 * Clearing the selection leaves the stored condition and the price fields as they were.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent)
	{
		//DO NOTHING
	}
	
}
