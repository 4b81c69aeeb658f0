package com.melrevia.mobile.binck.view.controllers;

import android.app.AlertDialog;

/**
 * Inner class for displaying a dialog builder. All views must always be managed
 * on the UI thread.
 */
final class ShowDialogRunnable implements Runnable {

	final AutoRefreshController controller;
	final AlertDialog.Builder builder;

	/**
	 * Constructor.
	 * 
	 * @param controller the parent controller
	 * @param builder the builder of the dialog to show
	 */
	ShowDialogRunnable( final AutoRefreshController controller, final AlertDialog.Builder builder ) {
		this.controller = controller;
		this.builder = builder;
	}

	@Override
	public final void run() {
		// Builders must be shown on the UI thread; refresh errors may arrive from the refresh
		// thread.
		this.builder.show();
	}
}
