package com.melrevia.mobile.binck.view.controllers.options;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.view.l;

/**
 * Refreshes the sheet and always closes the indicator it was given, even when the refresh throws.
 */
final class RefreshOptionSheetTask extends a_2 {

	RefreshOptionSheetTask(OptionSheetController controller, l view, g indicator)
	{
		super(view);
		this.sheet = controller;
		this.progress = indicator;
	}

	@Override
	public final void a() {
		try {
			sheet.b(true);
		} finally {
			progress.a();
		}
	}
 
	final OptionSheetController sheet;
	final g progress;
 
}
