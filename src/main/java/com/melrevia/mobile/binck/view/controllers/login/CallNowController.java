/*
 * Page controller that adds a call-now button to the page header on phones. Tapping the button
 * goes through CallNowClickListener and ShowCallDialogTask to show a confirmation dialog. The
 * dialog's confirm and cancel buttons are handled by CallNowConfirmListener and
 * CallNowCancelListener. On phones the dialog is prebuilt in onControllerCreated; otherwise
 * getCallNowDialog builds it on first use.
 */
package com.melrevia.mobile.binck.view.controllers.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.view.builders.PageViewBuilder;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

public class CallNowController extends DocumentRefreshController {
	private Dialog	callNowDialog	= null;

	/**
	 * Builds the confirmation dialog from localized texts and the current activity, so it needs
	 * getActivity() to return a usable activity.
	 */
	private void buildDialog() {
		String title = MBLocalizationService.getInstance().getText("CallNowButtonLabel");
		String okay = MBLocalizationService.getInstance().getText("ContinueButtonLabel");
		String cancel = MBLocalizationService.getInstance().getText("StopButtonLabel");
		String message = MBLocalizationService.getInstance().getText("CallNowMessageAlex");
		
		// A "disclaimerCode" property equal to "Binck" in any letter case switches to the Binck
		// message; any other value, or none, keeps the Alex message.
		if("Binck".equalsIgnoreCase(MBProperties.getInstance().getValue("disclaimerCode"))) {
			message = MBLocalizationService.getInstance().getText("CallNowMessageBinck");
		}

		callNowDialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
			.setCancelable(true)
			.setPositiveButton(okay, new CallNowConfirmListener(this))
			.setNegativeButton(cancel, new CallNowCancelListener(this)).create();
	}

	/**
	 * Builds the dialog on first use if onControllerCreated did not build it already.
	 */
	public final Dialog getCallNowDialog() {
		if (callNowDialog == null) {
			buildDialog();
		}
		return callNowDialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page view is built from the page definition and its current view state, then styled
		// with the background.
		ViewGroup view = new PageViewBuilder().buildPageView(getPage(), getPage().getViewState());

		MBViewBuilderFactory.getInstance().getStyleHandler().styleBackground(view);

		// The call button is only added on phones, and onControllerCreated only prebuilds the dialog on
		// phones.
		if (DeviceUtil.isPhone()) {

			Button callNowButton = new Button(MBApplicationController.getInstance().getBaseContext());
			callNowButton.setText(MBLocalizationService.getInstance().getText("CallNowButtonLabel"));
			callNowButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			callNowButton.setOnClickListener(new CallNowClickListener(this));

			MBViewBuilderFactory.getInstance().getStyleHandler().styleButton(callNowButton, "UTILITY");

			// The button goes on the right side of the header found in the built page view.
			findHeader(view).addRightButton(callNowButton);
		}

		return view;
	}

	@Override
	public final void onControllerCreated(Bundle bundle) {
		// The superclass setup runs first, then the dialog is prebuilt on phones only.
		super.onControllerCreated(bundle);

		if (DeviceUtil.isPhone()) {
			buildDialog();
		}
	}
}
