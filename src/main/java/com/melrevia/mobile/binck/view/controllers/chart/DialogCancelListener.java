/*
 * Neutral-button handler for the chart error dialog that cancels the dialog it is attached to.
 */
package com.melrevia.mobile.binck.view.controllers.chart;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final FundChartController chart;

	DialogCancelListener(FundChartController chart) {
		this.chart = chart;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
