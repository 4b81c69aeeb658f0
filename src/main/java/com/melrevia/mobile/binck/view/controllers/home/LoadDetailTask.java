/*
 * Background step started by loadDetailAsync. It loads chart data for one detail page, then opens
 * a second indicator and posts ControllerRefreshRunnable to apply the layout on the UI thread.
 * That runnable dismisses the second indicator. The first one, opened by loadDetailAsync, is
 * dismissed here in finally, even if the chart load or the posting throws. Posting needs the
 * controller's activity to still be attached.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.binck.view.controllers.home.detail.TabletHomeDetailController;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class LoadDetailTask extends MBThread {
	LoadDetailTask(final HomeController2 controller, final MBPage view, final TabletHomeDetailController detailController, final boolean animated, final MBProgressIndicator progress)
	{
		super(view);
		this.controller = controller;
		this.detailController = detailController;
		this.animated = animated;
		this.progress = progress;
	}

	final MBProgressIndicator progress;
	final HomeController2 controller;
	final TabletHomeDetailController detailController;
	final boolean animated;

	@Override
	public final void runMethod()
	{
		try
		{
			detailController.loadChartData(animated);

			final MBProgressIndicator refreshProgress = MBProgressIndicator.show(MBIndicatorType.indeterminate);
			controller.getActivity().runOnUiThread(new ControllerRefreshRunnable(this, refreshProgress));
		} finally
		{
			progress.dismiss();
		}
	}
}
