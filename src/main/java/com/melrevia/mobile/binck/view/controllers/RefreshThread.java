package com.melrevia.mobile.binck.view.controllers;

import android.util.Log;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;

import java.lang.ref.WeakReference;

/**
 * This thread runs a refresh cycle of the AutoRefreshController. It only holds a weak reference to the controller.
 */
final class RefreshThread extends MBThread {

	/**
	 * Flag to indicate looping is happening.
	 */
	private boolean loop = true;

	/**
	 * Controller which we are refreshing
	 */
	private final WeakReference controllerRef;

	/**
	 * Construct RefreshThread. Create a RefreshThread instance with the controller reference.
	 * 
	 * @param controller the controller to refresh
	 * @param loop whether the next refresh must be scheduled afterwards
	 */
	public RefreshThread( final AutoRefreshController controller, final boolean loop ) {
		// With loop false the cycle refreshes once and schedules no further tick.
		this.loop = loop;
		// The weak reference lets a controller that is no longer used be collected while a task is
		// still pending.
		this.controllerRef = new WeakReference( controller );
	}

	@Override
	public final void runMethod() {
		Log.d( "MOBBL", "Running RefreshThread.runMethod with loop: " + this.loop );

		final AutoRefreshController controller = (AutoRefreshController) this.controllerRef.get();
		// If the controller was collected the cycle is skipped and no next tick is scheduled.
		if( controller != null ) {
			AutoRefreshController.refresh( controller, this.loop );
		}
	}

	@Override
	protected final void handleException( final Exception ex ) {
		Log.e( "MOBBL", "Error occured during auto refresh: " + this.getName(), ex );

		final AutoRefreshController controller = (AutoRefreshController) this.controllerRef.get();
		if( controller != null ) {
			// Errors go to the controller so streaming failures can stop auto-refresh and be
			// shown.
			controller.handleError( ex );
		}
	}
}
