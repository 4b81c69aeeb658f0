/*
 * Runnable posted to the UI thread by FundChartController.onError; it builds the error dialog from
 * the prepared builder, stores it on the controller and shows it.
 */
package com.melrevia.mobile.binck.view.controllers.chart;

import android.app.AlertDialog;

final class ShowErrorDialogTask implements Runnable {
	final FundChartController	chart;

	final AlertDialog.Builder		builder;

	ShowErrorDialogTask(FundChartController chart, AlertDialog.Builder builder) {
		this.chart = chart;
		this.builder = builder;
	}

	@Override
	public final void run() {
		chart.errorDialog = builder.create();
		chart.errorDialog.show();
	}
}
