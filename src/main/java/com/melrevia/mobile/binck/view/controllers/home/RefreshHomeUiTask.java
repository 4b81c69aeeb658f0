/*
 * UI-thread follow-up posted by RefreshHomeTask. It reaches the controller through the task and
 * rebuilds the banner, which becomes the portfolio panel once homeDocument is loaded.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class RefreshHomeUiTask extends MBThread {
	RefreshHomeUiTask(final RefreshHomeTask task, final MBPage view)
	{
		super(view);
		this.task = task;
	}

	final RefreshHomeTask task;

	@Override
	public final void runMethod()
	{
		task.controller.blockThreadOnTouch();
	}
}
