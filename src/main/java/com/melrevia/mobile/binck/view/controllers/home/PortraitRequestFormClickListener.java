/*
 * Click handler for the portrait banner's request-form button; it sends the controller's page the
 * request-form outcome.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.view.View;

final class PortraitRequestFormClickListener implements View.OnClickListener
{
	PortraitRequestFormClickListener(final HomeController2 controller)
	{
		this.controller = controller;
	}

	final HomeController2 controller;

	@Override
	public final void onClick(View view)
	{
		controller.getPage().handleOutcome("OUTCOME-page_requestform");
	}

}
