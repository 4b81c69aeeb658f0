/*
 * Writes the buy/sell choice into the order document on every radio change: the checked id indexes
 * the list_order_buy_sell domain validators, and that entry's value goes to stock_order_buy_sell.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.widget.RadioGroup;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

final class BuySellSelectionListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	
	final StockOrderValidationController controller;
	
	BuySellSelectionListener(StockOrderValidationController controller) {
		this.controller = controller;
	}

	/**
	 * Depends on the controller giving its radio buttons ids 0, 1, … in domain order, so checkedId
	 * lines up with the validator list.
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		//get value for the given item
		MBDomainValidatorDefinition selectedValidator = (MBDomainValidatorDefinition) MBMetadataService.getInstance().getDomainDefinition("list_order_buy_sell").getDomainValidators().get(checkedId); //$NON-NLS-1$ 
		String selectedValue = selectedValidator.getValue();
		
		//store selected value in document
		this.controller.getPage().getDocument().setValue(selectedValue, "EXTOrdersOrderValideren[0]/@stock_order_buy_sell"); //$NON-NLS-1$ 
	}
      
}
