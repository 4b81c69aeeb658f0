/*
 * Click handler for the landscape banner's login button; it sends the controller's page the login
 * outcome.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.view.View;

final class LoginClickListener implements View.OnClickListener
{
	LoginClickListener(final HomeController2 controller)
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
