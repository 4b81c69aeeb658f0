package com.soldario.aiCharts;

import com.soldario.aiCharts.axis.ChartListener;

/**
 * The class provides possibility of handling chart events.
 */
final class ChartChangeListener implements ChartListener {

	/**
	 * This field stores instance of chart view that we use.
	 */
	final ChartView chartView;
	
	/**
	 * Creates an instance of listener.
	 * 
	 * @param chartView instance of chart view that we use.
	 */
	ChartChangeListener(final ChartView chartView) {
		this.chartView = chartView;
	}	
	
	/**
	 * Occurs when some of the chart properties change.
	 */
	@Override
	public final void onChartChanged() {
		// Any chart property change schedules a full redraw of the view. It does not request a new
		// layout.
		this.chartView.invalidate();		
	}
	
}
