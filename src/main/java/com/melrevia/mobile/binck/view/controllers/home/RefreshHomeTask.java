/*
 * Started by createView. It loads the portfolio document off the UI thread, then posts
 * RefreshHomeUiTask so the banner is rebuilt with the result on the UI thread.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class RefreshHomeTask extends MBThread {
	RefreshHomeTask(final HomeController2 controller, final MBPage view)
	{
		super(view);
		this.controller = controller;
	}

	final HomeController2 controller;

	@Override
	public final void runMethod()
	{
		controller.loadDocument();
		controller.getActivity().runOnUiThread(new RefreshHomeUiTask(this, controller.getPage()));
	}
}
