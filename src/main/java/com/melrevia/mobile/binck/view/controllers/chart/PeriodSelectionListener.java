/*
 * Handles a tap on a period segment by starting an asynchronous chart-data load for the
 * controller's fund. It maps the segment index to a ChartPeriod, shows an activity indicator, and
 * builds the request with the fund id and period key. It also saves the old period on the
 * controller so FundChartController.onError can restore it. Results come back to the controller
 * through MBDocumentLoadCallback.
 */
package com.melrevia.mobile.binck.view.controllers.chart;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBDocumentLoadCallback;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBEndpointService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.view.components.MBOnSelectedListener;

final class PeriodSelectionListener implements MBOnSelectedListener {
	final FundChartController controller;

	PeriodSelectionListener(FundChartController chart) {
		controller = chart;
	}

	@Override
	public final void onSelected(int index) {
		// Index maps straight to enum ordinal, so the segment order built in FundChartController
		// must match the enum's declaration order.
		ChartPeriod period = ChartPeriod.values()[index];

		// A new endpoint definition is built from the registered one and the duration is set on
		// this new object.
		MBEndPointDefinition durLiveEndPoint = new MBEndPointDefinition(MBEndpointService.getInstance().getEndPoint("EXT-KoersenChartDataGetResponse"));
		MBProgressIndicator progressHandler = MBProgressIndicator.show(MBIndicatorType.activity);
		MBDocument chartData = Operation.koersenChartDataGet.createRequest();
		MBRequestUtil.INSTANCE.setParameter(controller.fundId, "fondsid", chartData);
		// The old period is saved before the switch, so a failed load can fall back to it.
		controller.previousPeriod = controller.period;
		controller.period = period;
		MBRequestUtil.INSTANCE.setParameter(period.getKey(), "periode", chartData);

		if (period != ChartPeriod.IntraDay) {
			// Every period except IntraDay gets a duration of 360000 on this endpoint definition;
			// IntraDay keeps the endpoint's own setting.
			durLiveEndPoint.setDuration(360000);
		}

		// The callback receives both the controller and the progress indicator, so the result
		// reaches onDocumentLoaded or onError.
		MBDataManagerService.getInstance().loadDocumentAsync("EXT-KoersenChartDataGetResponse", chartData, new MBDocumentLoadCallback(controller, progressHandler), durLiveEndPoint);
	}
}
