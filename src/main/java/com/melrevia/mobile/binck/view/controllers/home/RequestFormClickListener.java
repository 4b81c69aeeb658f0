/*
 * Click handler for the landscape banner's request-form button; it sends the controller's page the
 * request-form outcome.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.view.View;

final class RequestFormClickListener implements View.OnClickListener
{
	RequestFormClickListener(final HomeController2 controller)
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
