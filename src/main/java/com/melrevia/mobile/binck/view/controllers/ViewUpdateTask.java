package com.melrevia.mobile.binck.view.controllers;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.view.MBPage;

/**
 * Runnable that calls the updateViewsInBackground() method from the UI-thread.
 */
final class ViewUpdateTask extends MBThread {

	/**
	 * AutoRefreshController for the update task.
	 */
	final AutoRefreshController controller;

	/**
	 * Flag stating that looping is going on.
	 */
	final boolean loop;

	/**
	 * Callback for when the update has finished.
	 */
	final MBProgressIndicator callback;

	/**
	 * Constructor.
	 * 
	 * @param controller the controller to update
	 * @param view the view of the controller
	 * @param loop whether the next refresh must be scheduled
	 * @param callback called when the update has finished
	 */
	ViewUpdateTask( AutoRefreshController controller, MBPage view, boolean loop, MBProgressIndicator callback ) {
		super( view );
		this.controller = controller;
		this.loop = loop;
		this.callback = callback;
	}

	@Override
	public final void runMethod() {
		try {
			this.controller.updateViewsInBackground();

			//When looping and the handler and activity are still there, schedule the next tick
			if( ( this.loop ) && ( this.controller.refreshHandler != null ) && ( this.controller.getPageActivity() != null ) ) {
				this.controller.refreshHandler.post( this.controller.refreshTicker );
			}

			else {
				//If a listener is installed.
				if( this.controller.listener != null ) {
					final RefreshListener listener = this.controller.listener;
				}
			}
		}
		finally {
			// Releases the progress indicator passed in by refresh, even if the view update
			// throws.
			this.callback.dismiss();
		}
	}

	@Override
	protected final void handleException( Exception e ) {
		this.controller.handleError( e );
	}
}
