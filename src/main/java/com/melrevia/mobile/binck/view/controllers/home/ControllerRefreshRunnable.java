/*
 * Runs on the UI thread after LoadDetailTask has loaded chart data, applying the detail page's
 * layout state and then closing the indicator the task opened for this step.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;

final class ControllerRefreshRunnable implements Runnable
{
	ControllerRefreshRunnable(final LoadDetailTask task, final MBProgressIndicator progress)
	{
		this.task = task;
		this.progress = progress;
	}

	final LoadDetailTask task;
	final MBProgressIndicator progress;

	@Override
	public final void run()
	{
		try
		{
			HomeController2.applyDetailState(task.detailController, task.animated);
		} finally
		{
			// In a finally block so the indicator closes even when reloading the layout throws.
			progress.dismiss();
		}
	}

}
