/*
 * Task that FundChartController posts to the UI thread after a configuration change. It re-lays
 * out the graph title for the new configuration and rebuilds the period bar labels in enum order.
 */
package com.melrevia.mobile.binck.view.controllers.chart;

import android.content.res.Configuration;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;

import java.util.ArrayList;
import java.util.List;

final class ConfigurationUpdateTask extends MBThread {
	final FundChartController chart;
	final Configuration configuration;

	ConfigurationUpdateTask(FundChartController chart, Configuration newConfiguration) {
		this.chart = chart;
		this.configuration = newConfiguration;
	}

	@Override
	public final void runMethod() {
		chart.graphView.setTitleViewLayout(configuration);
		List<String> segmentsLabel = new ArrayList<String>();

		for (ChartPeriod choice : ChartPeriod.values()) {
			// Portrait picks the short portrait texts; any other orientation, including undefined,
			// falls back to the landscape labels, matching the choice made in initialize.
			if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				segmentsLabel.add(choice.getPortraitLabel());
			} else {
				segmentsLabel.add(choice.getLabel());
			}
		}

		chart.periodBar.setLabels(segmentsLabel);
	}
}
