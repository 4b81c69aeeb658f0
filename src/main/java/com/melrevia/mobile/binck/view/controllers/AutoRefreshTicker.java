package com.melrevia.mobile.binck.view.controllers;

import android.os.Handler;

/**
 * Inner class for postDelayed refresh.
 */
final class AutoRefreshTicker implements Runnable {

	/**
	 * The controller we are ticking for.
	 */
	final AutoRefreshController controller;

	/**
	 * Construct a ticker.
	 */
	AutoRefreshTicker( final AutoRefreshController controller ) {
		this.controller = controller;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public final void run() {
		// Counts every tick, including the last one before stopping.
		this.controller.refreshCount++;

		//If a listener is installed.
		if( this.controller.listener != null ) {
			final RefreshListener listener = this.controller.listener;
		}

		final Handler handler = this.controller.refreshHandler;
		// A null handler means auto-refresh was stopped, so the loop ends here.
		if( handler != null ) {
			//Create additional task and run thread
			this.controller.refreshTask = new RefreshThread( this.controller, true );
			// The next cycle starts getRefreshInterval() ms after this tick, 7000 by default, not
			// after the previous start.
			handler.postDelayed( this.controller.refreshTask, this.controller.getRefreshInterval() );
		}
	}
}
