package com.melrevia.mobile.binck.view.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.melrevia.mobile.binck.view.components.ButtonFactory;
import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBRefreshableService;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;
import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.mobbl.core.MBException;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.services.MBService;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.b.d.MBLogger;
import com.melrevia.mobile.mobbl.core.b.d.MBLoggerFactory;
import com.melrevia.mobile.mobbl.core.b.f.a.MBInterruptedException;
import com.melrevia.mobile.mobbl.core.services.a.a.a.MBNetworkException;
import com.melrevia.mobile.mobbl.core.services.a.a.a.MBServiceException;

import java.util.List;

/**
 * AutoRefreshController:
 * <p>
 * This controller enables data refreshment using a separate handler thread. The controller posts a refresh task on
 * that thread that calls refreshDataInBackground() and then runs updateViewsInBackground() on the UI thread; the next
 * refresh is scheduled after getRefreshInterval(). The thread is started when the controller resumes and stopped when
 * it leaves the window or stops.
 * </p>
 * <p>
 * This controller subscribes to touch events and will block the auto-refresh thread when a touch-event is being
 * handled. This prevents that the data is refresh while the user wants to perform an action on the screen.
 * </p>
 */
public class AutoRefreshController extends DocumentRefreshController {

	/**
	 * Logger.
	 */
	protected final MBLogger logger = MBLoggerFactory.getLogger( "MOBBL" );

	/**
	 * Counter indicating how many times the autorefresh-timer ticked.
	 */
	long refreshCount = 0;

	/**
	 * Value that indicates if auto-refreshing is active.
	 */
	private boolean refreshing = false;

	/**
	 * Handler of the delayed refresh updates.
	 */
	Handler refreshHandler = null;

	/**
	 * Handler thread if the page has created one.
	 */
	private HandlerThread refreshThread;

	/**
	 * Flag set by markDataChanged().
	 */
	private boolean needsUpdate = true;

	/**
	 * Listener for the auto refresh process.
	 */
	RefreshListener listener = null;

	/**
	 * Whether a touch is in progress.
	 */
	private volatile boolean touchDown = false;

	/**
	 * The refresh task of this controller (if it is refreshing).
	 */
	MBThread refreshTask = null;

	/**
	 * The ticker of this controller.
	 */
	final Runnable refreshTicker = new AutoRefreshTicker( this );

	/**
	 * Reference to the header view.
	 */
	private View headerView;

	/**
	 * This method blocks the current thread until the touch event has completed if a touch event is in progress.
	 */
	private final void blockThreadOnTouch() {
		// Blocking is only done while auto-refresh is active; otherwise a touch never holds up the
		// refresh thread.
		if( this.refreshing ) {
			if( this.touchDown ) {
				final String threadName = this.getControllerName();
				if( this.logger.isDebugEnabled() ) {
					Log.d( "MOBBL", "AutoRefreshController.blockThreadOnTouch: " + threadName );
				}
				// Busy-waits on the refresh thread until onTouchEvent sees ACTION_UP or ACTION_CANCEL
				// and clears touchDown.
				while( this.touchDown ) {
					if( this.logger.isDebugEnabled() ) {
						Log.d( "MOBBL", "blocking thread: " + threadName );
					}
				}
			}
		}
	}

	/**
	 * Runs one refresh cycle for the given controller: refreshes the data, waits for a running touch to end and posts
	 * a ViewUpdateTask on the UI thread.
	 * 
	 * @param controller the controller to refresh
	 * @param loop whether the next refresh must be scheduled afterwards
	 */
	static void refresh( final AutoRefreshController controller, final boolean loop ) {
		Log.d( "MOBBL", "Triggered the refresh method of the AutoRefreshController: " + controller.getControllerName() );

		// A refresh cycle runs only while the controller is linked to an activity.
		if( (SearchPageController) controller.getParentController() != null ) {
			//Let the user have feedback
			final MBProgressIndicator progress = MBProgressIndicator.show( MBIndicatorType.indeterminate );
			try {
				// A looping cycle calls stopIfInterrupted() on the current task both before and after the data
				// refresh, around the touch wait.
				if( loop ) {
					if( controller.refreshTask != null ) {
						controller.refreshTask.stopIfInterrupted();
					}
				}

				//Update function only for the underlaying elements
				controller.refreshDataInBackground();

				//Try to block if a touch event is in the meanwhile
				controller.blockThreadOnTouch();

				if( loop ) {
					if( controller.refreshTask != null ) {
						controller.refreshTask.stopIfInterrupted();
					}
				}

				//Now handle the UI
				final Activity activity = controller.getActivity();
				// When the activity has gone no view update is posted, so a looping refresh is not
				// rescheduled either.
				if( activity != null ) {
					//Let a new progress bar show us the way again.
					final MBProgressIndicator viewProgress = MBProgressIndicator.show( MBIndicatorType.indeterminate );

					//Create the task that updates the views.
					final ViewUpdateTask viewUpdateTask = new ViewUpdateTask( controller, controller.getPage(), loop,
						viewProgress );

					//Post task on the UI thread
					activity.runOnUiThread( viewUpdateTask );
				}
			}
			finally {
				// Releases the progress indicator even when the data refresh throws.
				progress.dismiss();
			}
		}
	}

	/**
	 * Force refresh by a task.
	 */
	public final void refreshNow() {
		try {
			// A one-off refresh on its own thread; with loop false the view update schedules no
			// next tick.
			new RefreshThread( this, false ).start();
		}
		catch( final Exception ex ) {
			this.handleError( ex );
		}
	}

	/**
	 * onRefresh should be overridden by all subclasses which want to do asynchronous actions while retrieving data.
	 * This method will be called by the autorefresher in order to asynchronously retrieve and update the model.
	 */
	protected void refreshDataInBackground() {
		Log.d( "MOBBL", "AutoRefreshController.refreshDataInBackground: " + this.getControllerName() );

		//Override me if you actually want to do something in the thread....
	}

	/**
	 * Runs on the UI thread through ViewUpdateTask after each data refresh; subclasses update
	 * their views here.
	 */
	protected void updateViewsInBackground() {
		Log.d( "MOBBL", "AutoRefreshController.updateViewsInBackground: " + this.getControllerName() );

		//Override me if you actually want to update the views....
	}

	/**
	 * Starts the refresh handler thread and schedules the first refresh when auto-refresh is enabled.
	 */
	@Override
	public void handleOnWindowActivated() {
		super.handleOnWindowActivated();

		if( AutoRefreshController.isAutoRefreshEnabled() ) {
			// The handler thread is created only once; a resume while it still exists reuses the
			// handler.
			if( this.refreshThread == null ) {
				//Try to get a handler
				this.refreshThread = new RefreshHandlerThread( this, this.getControllerName() );
				this.refreshThread.start();

				//Block until a handler is set
				while( this.refreshHandler == null ) {
					Log.d( "MOBBL", "Waiting for AutoRefreshHandler for : " + this.getControllerName()
						+ " to settle down..." );
				}

				//Just to check
				Log.d( "MOBBL", "AutoRefreshHandler for : " + this.getControllerName() + " settled" );
			}

			// Restarting resets the tick counter, so getRefreshCount counts from this start.
			this.refreshCount = 0;
			this.refreshing = true;
			this.refreshTask = new RefreshThread( this, true );
			this.refreshHandler.post( this.refreshTask );

			Log.i( "MOBBL", "AutoRefresh thread started for: " + this.getControllerName() );
		}
	}

	/**
	 * Determine if this controller is allowed to refresh.
	 * 
	 * @return true if the GUI can perform refreshments, false otherwise.
	 */
	public static boolean isAutoRefreshEnabled() {
		return MBSession.getInstance().isLoggedIn();
	}

	@Override
	public final void onServicesProcessed() {
		// Auto-refresh stops when a streaming service reports false from isUpToDate(), before the
		// superclass handling runs.
		if( this.hasServices() ) {
			for( final MBService p : (List<MBService>) this.getServices() ) {
				if( p instanceof MBRefreshableService ) {
					if( !( (MBRefreshableService) p ).isUpToDate() ) {
						//Disconnect streaming
						if( this.refreshing ) {
							this.stopAutorefreshing();
						}
					}
				}
			}
		}
		super.onServicesProcessed();
	}

	@Override
	public final void handleOnLeavingWindow() {
		Log.d( "MOBBL", "AutoRefreshController.handleOnLeavingWindow" );

		//Disconnect streaming
		if( this.refreshing ) {
			this.stopAutorefreshing();
		}
	}

	/**
	 * Stops auto-refreshing the page: interrupts the current refresh task, removes the pending task and ticker, quits
	 * the handler thread and clears the handler.
	 */
	public final void stopAutorefreshing() {
		Log.d( "MOBBL", "AutoRefreshController.stopAutorefreshing" );

		//Interrupt the thread
		this.refreshTask.interrupt();

		//Remove task and ticker
		this.refreshHandler.removeCallbacks( this.refreshTask );
		// The ticker may be pending in place of a task, so both callbacks are removed.
		this.refreshHandler.removeCallbacks( this.refreshTicker );

		//Stop the thread
		this.refreshThread.quit();

		//Clear values
		this.refreshThread = null;
		// Cleared so a running ViewUpdateTask or ticker sees no handler and schedules nothing
		// more.
		this.refreshHandler = null;
		this.refreshing = false;

		Log.i( "MOBBL", "AutoRefresh thread stopped for: " + this.getControllerName() );
	}

	/**
	 * Gets the time in ms between model refreshments. Subclasses can override this method if they want to use a
	 * different interval in milliseconds. Default is 7000. 7 seconds.
	 * 
	 * @return the time in milliseconds
	 */
	protected long getRefreshInterval() {
		return 7000;
	}

	/**
	 * Gets the number of refresh ticks since auto-refreshing was last started.
	 * 
	 * @return number of refreshes.
	 */
	public final long getRefreshCount() {
		return this.refreshCount;
	}

	/**
	 * Gets the name of this controller, used for the refresh thread and for logging.
	 * 
	 * @return the controller name
	 */
	public String getControllerName() {
		return this.getClass().getName();
	}

	@Override
	public void onCreate( final Bundle icicle ) {
		super.onCreate( icicle );
		// getControllerName names the refresh thread and log lines, so a null name is rejected at
		// creation.
		if( this.getControllerName() == null ) {
			throw new IllegalStateException( "Subclass must override method AutoRefreshController.getName()" );
		}
	}

	/**
	 * TouchEvent handling. We use the touch event here to determine the start/end of a touch, so that the refresh
	 * thread can wait for it.
	 * 
	 * @param event the touch event
	 */
	public final void onTouchEvent( final MotionEvent event ) {
		// Touches are tracked only while refreshing, so touchDown cannot block a refresh started
		// later.
		if( this.refreshing ) {
			//A touch occured
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				this.touchDown = true;
			}
			else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
				//Touch ended or was cancelled.
				this.touchDown = false;
			}
		}
	}

	/**
	 * Removes the refresh button from the header when auto-refresh is enabled, otherwise adds one.
	 */
	public final void attachRefreshButton( final View view ) {
		DeviceUtil.isTablet();
		if( this.headerView == null ) {
			this.headerView = view;
		}
		final MBHeader header = this.findHeader( view );
		if( header != null ) {
			if( AutoRefreshController.isAutoRefreshEnabled() ) {
				// Auto-refresh makes a manual refresh button redundant, so it is removed from the
				// header.
				if( header != null ) {
					header.removeViewWithTag( "BUTTON-REFRESH" );
				}
			}
			else {
				if( header != null ) {
					// The tag check keeps repeated calls from adding a second refresh button.
					if( header.findViewWithTag( "BUTTON-REFRESH" ) == null ) {
						final ImageButton refreshButton = ButtonFactory.createRefreshButton(
							MBApplicationController.getInstance().getBaseContext(), false );
						refreshButton.setOnClickListener( new RefreshClickListener( this ) );
						this.findHeader( view ).addRightButton( refreshButton );
					}
				}
			}
		}
	}

	/**
	 * Handles an exception. While auto-refreshing, streaming errors stop the refresh and show an AlertDialog to the
	 * user. Other errors are passed on to the superclass.
	 * 
	 * @param t the exception to be handled.
	 */
	@Override
	public void handleError( final Exception t ) {
		// Streaming errors while refreshing stop the cycle and are shown to the user instead of
		// passed to the superclass.
		if( this.refreshing
			&& ( ( t instanceof MBNetworkException )
				|| ( t instanceof MBServiceException ) ) ) {
			final MBException abe = (MBException) t;

			//Stop refreshing the controller
			this.stopAutorefreshing();

			//Show a dialog box
			final AlertDialog.Builder builder = new AlertDialog.Builder( this.getActivity() );
			builder.setTitle( abe.getTitle() );
			builder.setMessage( MBLocalizationService.getInstance().getText( "Streaming stopped" ) + abe.getMessage() );
			builder.setPositiveButton( MBLocalizationService.getInstance().getText( "Ok" ), new DismissDialogListener( this ) );
			// The dialog is shown through runOnUiThread because this handler may be called from
			// the refresh thread.
			this.getActivity().runOnUiThread( new ShowDialogRunnable( this, builder ) );
		}
		else if( !( t instanceof MBInterruptedException ) ) {
			super.handleError( t );
		}
	}

	/**
	 * This method assembles a model from the document of the request and the current document and stores it in the
	 * request.
	 * 
	 * @return true if assembling the model proceeded ok, false otherwise.
	 */
	protected boolean applyUpdate( final RefreshRequest request ) {
		//Create wrapper for the document
		final MBDocument oldDoc = this.getPage().getDocument();

		//Set request model
		request.setModel( new DocumentDelta( request.getDocument(), oldDoc ) );

		// Always succeeds; subclasses return false when assembling fails.
		return true;
	}

	/**
	 * Updates the model based on the <code>document</code> that was received, using the applyUpdate method, and then
	 * calls the handleUpdate method.
	 * 
	 * @param document The document that will be used to refresh the data.
	 * @return true if the model was successfully updated, false otherwise.
	 */
	public final boolean updateDocument( final MBDocument document ) {
		// A null document leaves the model untouched and returns false.
		boolean result = false;
		if( document != null ) {
			//Create request
			final RefreshRequest request = new RefreshRequest( this );
			request.setDocument( document );

			//Update model, and handle the request only when that succeeded
			if( this.applyUpdate( request ) && this.handleUpdate( request ) ) {
				//Mark changes
				result = true;
			}
		}
		return result;
	}

	/**
	 * Internal method for marking changes or general refresh request done.
	 * 
	 * @param update true if something changed, false otherwise.
	 */
	public final void markDataChanged( final boolean update ) {
		// The update argument is ignored; every call sets needsUpdate.
		this.needsUpdate = true;
	}

	/**
	 * Handles an updated request. The default implementation only logs the call; subclasses may override this method
	 * if they need to handle additional actions due to updating the model, such as updating the views.
	 * 
	 * @return true if the model was updated successfully, false otherwise.
	 */
	public boolean handleUpdate( final RefreshRequest request ) {
		Log.d( "MOBBL", "AutorefreshController.handleUpdate: " + this.getControllerName() );
		return true;
	}

	/**
	 * Attaches the refresh button again to the current or the last known header view.
	 */
	public final void refreshIfNeeded() {
		// The header is re-attached only when DeviceUtil.isTablet() is false.
		if( !DeviceUtil.isTablet() ) {
			if( this.getView() != null ) {
				this.attachRefreshButton( this.getView() );
			}
			else if( this.headerView != null ) {
				this.attachRefreshButton( this.headerView );
			}
		}
	}

	@Override
	public final void onPause() {
		// Stops auto-refreshing as on leaving the window before the superclass handles the call.
		this.handleOnLeavingWindow();
		super.onPause();
	}

}
