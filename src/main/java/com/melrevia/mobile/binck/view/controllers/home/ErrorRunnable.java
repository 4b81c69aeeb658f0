/*
 * Carries an exception from handleError to the UI thread, where superHandleError passes it to the
 * inherited error handling.
 */
package com.melrevia.mobile.binck.view.controllers.home;

final class ErrorRunnable implements Runnable
{
	ErrorRunnable(final HomeController2 controller, Exception exception)
	{
		this.controller = controller;
		this.exception = exception;
	}

	final Exception exception;
	final HomeController2 controller;

	@Override
	public final void run()
	{
		controller.superHandleError(exception);
	}
}
