/*
 * Click handler for the portrait banner's login button; it sends the controller's page the login
 * outcome.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.view.View;

final class PortraitLoginClickListener implements View.OnClickListener
{
	PortraitLoginClickListener(final HomeController2 controller)
	{
		this.controller = controller;
	}

	final HomeController2 controller;

	@Override
	public final void onClick(View view)
	{
		controller.getPage().handleOutcome("OUTCOME-page_login");
	}

}
