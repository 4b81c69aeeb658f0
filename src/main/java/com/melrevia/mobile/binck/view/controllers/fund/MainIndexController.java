/*
 * Drives the main index page. Each background refresh performs a MainIndexPage request and passes
 * its document to updateDocument, whose result sets the pending-refresh flag. After the inherited
 * view is created, on tablets only, a fullscreen button is added to the row title in the matrix
 * header of the AEX-FONDSEN panel. MainIndexClickListener handles that button's clicks.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.quotes.MainIndexPage;
import com.melrevia.mobile.binck.view.components.ButtonFactory;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

public class MainIndexController extends FundDetailController {

	@Override
	protected final void refreshDataInBackground() {
		super.refreshDataInBackground();
		// The page is performed with a null argument and an empty string, and the boolean that
		// updateDocument returns becomes the pending flag.
		setRefreshPending(updateDocument(new MainIndexPage().perform(null, "").getDocument()));
	}

	// Adds a fullscreen button to the matrix header of the AEX funds panel
	@Override
	protected void blockThreadOnTouch() {
		// On phones the method does nothing.
		if (DeviceUtil.isTablet()) {
			ImageButton fullScreenButton = ButtonFactory.createFullscreenButton(MBApplicationController.getInstance().getBaseContext(), false);
			fullScreenButton.setOnClickListener((new MainIndexClickListener(this)));

			MBPanel mainIndex = (MBPanel) getPage().findViewOfType(MBPanel.class, "AEX-FONDSEN");

			// If the panel is not found, no button is added.
			if (mainIndex != null) {
				View matrixheader = mainIndex.findChildByName("MATRIX-HEADER").getView();

				if (matrixheader != null) {
					RelativeLayout matrixRowTitle = (RelativeLayout) matrixheader.findViewWithTag("MATRIX-HEADER-CONTAINER").findViewWithTag("MATRIX-ROW-TITLE");
					matrixRowTitle.addView(fullScreenButton);
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup parent, Bundle paramBundle)
	{
		View view = super.onCreateView(inflater, parent, paramBundle);
		blockThreadOnTouch();
		return view;
	}
}
