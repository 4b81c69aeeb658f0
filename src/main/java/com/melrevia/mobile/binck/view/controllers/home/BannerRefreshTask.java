/*
 * Runnable that onResume posts to the activity's UI thread when the session is logged out, so the
 * home banner is rebuilt through blockThreadOnTouch.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class BannerRefreshTask extends MBThread {
	BannerRefreshTask(final HomeController2 controller, final MBPage view)
	{
		super(view);
		this.controller = controller;
	}

	final HomeController2 controller;

	@Override
	public final void runMethod()
	{
		controller.blockThreadOnTouch();
	}
}
