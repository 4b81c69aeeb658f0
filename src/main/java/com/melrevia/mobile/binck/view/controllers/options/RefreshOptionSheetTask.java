/*
 * Runs the controller's onRefresh(true) and then dismisses the progress indicator it was given,
 * even when the refresh throws. SelectOptionTask builds it with an indicator already showing and
 * passes it to runOnUiThread.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class RefreshOptionSheetTask extends MBThread {

	RefreshOptionSheetTask(OptionSheetController controller, MBPage view, MBProgressIndicator indicator)
	{
		super(view);
		this.sheet = controller;
		this.progress = indicator;
	}

	@Override
	public final void runMethod() {
		try {
			sheet.onRefresh(true);
		} finally {
			progress.dismiss();
		}
	}
 
	final OptionSheetController sheet;
	final MBProgressIndicator progress;
 
}
