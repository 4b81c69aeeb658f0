package com.melrevia.mobile.binck.view.controllers;

import android.view.View;

/**
 * Listener for refresh-button click
 */
final class RefreshClickListener implements View.OnClickListener {

	final AutoRefreshController controller;

	/**
	 * Constructor.
	 * 
	 * @param controller the controller to refresh
	 */
	RefreshClickListener( AutoRefreshController controller ) {
		this.controller = controller;
	}

	@Override
	public final void onClick( final View v ) {
		// Starts a one-off refresh that does not schedule further ticks.
		controller.refreshNow();
	}
}
