/*
 * Defines the five chart periods shown as segments in the fund chart, each with a landscape label,
 * a portrait label and a request key. The labels are looked up through FundChartController's
 * shared localizer once, when the enum is first initialized.
 */
package com.melrevia.mobile.binck.view.controllers.chart;

public enum ChartPeriod {
	IntraDay("Intraday", "Intraday"), Month("Maand1", "Maand1"), SixMonths("Maand6", "Maand6"), Year("Jaar1", "Jaar1"), FiveYears("Jaar5", "Jaar5");

	private final String	label;
	private final String	portraitLabel;
	private final String	key;

	ChartPeriod(String label, String key) {
		this.label = FundChartController.localizer.getText(label);
		// The portrait text uses the label key plus "Portrait", so SixMonths looks up
		// "Maand6Portrait" while its landscape label and request key both stay "Maand6".
		this.portraitLabel = FundChartController.localizer.getText(label + "Portrait");
		this.key = key;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}
	
	/**
	 * @return the label for portrait orientation
	 */
	public final String getPortraitLabel() {
		return portraitLabel;
	}

	/**
	 * @return the key
	 */
	public final String getKey() {
		return key;
	}
}
