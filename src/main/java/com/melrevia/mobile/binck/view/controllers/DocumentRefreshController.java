package com.melrevia.mobile.binck.view.controllers;

import android.util.Log;

import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.services.MBRefreshableService;
import com.melrevia.mobile.mobbl.core.services.MBService;
import com.melrevia.mobile.mobbl.core.controller.dialog.MBViewController;
import com.melrevia.mobile.mobbl.core.services.MBReloadService;

import java.util.List;

/**
 * This controller class can be used to retrieve the contents of a document when the page appears and it receives data
 * 
 */
public class DocumentRefreshController extends MBViewController implements DocumentCallback {

	@Override
	public void handleOnWindowActivated() {
		if( this.hasServices() ) {
			boolean streamingService = false;
			boolean homeService = false;
			boolean retrievedDocument = false;
			for( final MBService p : (List<MBService>) this.getServices() ) {
				// Only the first f service is used for fetching the document; later ones are
				// skipped.
				if( ( p instanceof MBReloadService ) && ( !retrievedDocument ) && ( !homeService ) ) {
					homeService = ( (MBReloadService) p ).shouldFetch();
					retrievedDocument = true;
					continue;
				}
				if( ( p instanceof MBRefreshableService ) && ( !streamingService ) ) {
					streamingService = true;
				}
			}

			if( retrievedDocument ) {
				// When shouldFetch() returns true the document is fetched and onDocumentRetrieved(document)
				// is called back; otherwise onRefresh(true) is called without fetching.
				if( homeService ) {
					//This will retrieve the document
					this.getPage().getDocument().reloadInBackground( this );
				}
				else {
					this.onRefresh( true );
				}
			}

			// A streaming service on this page shows a delayed-quotes notice.
			if( streamingService ) {
				//Fetch the controller and show a notice that
				//the quotes are delayed.
				final SearchPageController activity = (SearchPageController) this.getParentController();
				if( activity != null ) {
					activity.showDelayedQuotesNotice();
				}
			}

			this.onServicesProcessed();
		}

		//Update visibility of the info bar
		final SearchPageController activity = (SearchPageController) this.getParentController();
		if( activity != null ) {
			activity.updateInfoBarVisibility( this.getPage().getPageName() );
		}

		super.handleOnWindowActivated();
	}

	/**
	 * Return the activity we're linked to, cast to its concrete type.
	 * 
	 * @return Linked activity with correct type.
	 */
	protected final SearchPageController getPageActivity() {
		return (SearchPageController) this.getParentController();
	}

	//============================================================================================
	//
	// Document Listener
	//
	//============================================================================================

	@Override
	public void onDocumentRetrieved( final MBDocument document ) {
		//Set document reference.
		this.getPage().setDocument( document );

		// Sets the retrieved document first, so onRefresh(true) then works with the new document.
		this.onRefresh( true );
	}

	@Override
	public void onDocumentError( final Exception ex ) {
		Log.e( "MOBBL", "Error during document retrieval", ex );
	}
}
