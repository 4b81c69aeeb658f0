/*
 * Spinner adapter for the price conditions; the closed-spinner row gets the shared ViewStyles
 * spinner-item styling on top of ArrayAdapter's default row.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrevia.mobile.binck.view.styles.ViewStyles;

final class PriceConditionAdapter extends ArrayAdapter {

	final StockOrderValidationController controller;
	final ViewStyles styler;
	
	PriceConditionAdapter(StockOrderValidationController controller, Context context, int resource, ViewStyles styles) {
		super(context, android.R.layout.simple_spinner_item );
		this.controller = controller;
		this.styler = styles;
	}
	
	/**
	 * Styles only the view that ArrayAdapter built, and only when it is a TextView; drop-down rows
	 * come from the inherited getDropDownView.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View result = super.getView(position, convertView, parent);
		if (result instanceof TextView)
		{
			TextView textView = (TextView)result ;
			this.styler.styleSpinnerItem(textView, null);
		}
		return result;
	}
	
}
