package com.melrevia.mobile.binck.view.controllers;

import android.content.DialogInterface;

/**
 * Listener for dismissing dialogs.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Parent controller.
	 */
	final AutoRefreshController controller;

	/**
	 * Constructor for the listener.
	 * 
	 * @param controller the parent controller
	 */
	DismissDialogListener( final AutoRefreshController controller ) {
		this.controller = controller;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		// Only dismisses; auto-refresh stays stopped after a streaming error.
		dialog.dismiss();
	}
}
