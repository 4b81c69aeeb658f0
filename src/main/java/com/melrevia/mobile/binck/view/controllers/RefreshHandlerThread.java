package com.melrevia.mobile.binck.view.controllers;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Thread for initializing the refresh handler.
 */
final class RefreshHandlerThread extends HandlerThread {

	/**
	 * The controller this thread is working for.
	 */
	final AutoRefreshController controller;

	/**
	 * Constructor.
	 * 
	 * @param controller the controller this thread is working for
	 * @param name the name of the thread
	 */
	RefreshHandlerThread( final AutoRefreshController controller, final String name ) {
		super( name );
		this.controller = controller;
	}

	@Override
	protected final void onLooperPrepared() {
		// Created on the handler thread itself, so the Handler is bound to that thread's looper;
		// the controller spins until this field is set.
		this.controller.refreshHandler = new Handler();
	}
}
