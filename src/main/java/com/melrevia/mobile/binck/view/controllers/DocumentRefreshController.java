package com.melrevia.mobile.binck.view.controllers;

import android.util.Log;

import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.mobbl.core.controller.dialog.c;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.services.f;
import com.melrevia.mobile.mobbl.core.services.MBRefreshableService;
import com.melrevia.mobile.mobbl.core.services.MBService;

import java.util.List;

/**
 * This controller class can be used to retrieve the contents of a document when the page appears and it receives data
 * 
 */
public class DocumentRefreshController extends c implements DocumentCallback {

	@Override
	public void handleOnWindowActivated() {
		if( this.hasServices() ) {
			boolean streamingService = false;
			boolean homeService = false;
			boolean retrievedDocument = false;
			for( final MBService p : (List<MBService>) this.getServices() ) {
				// Only the first f service is used for fetching the document; later ones are
				// skipped.
				if( ( p instanceof f ) && ( !retrievedDocument ) && ( !homeService ) ) {
					homeService = ( (f) p ).a();
					retrievedDocument = true;
					continue;
				}
				if( ( p instanceof MBRefreshableService ) && ( !streamingService ) ) {
					streamingService = true;
				}
			}

			if( retrievedDocument ) {
				// When a() returns true the document is fetched and b(document) is called back;
				// otherwise b(true) is called without fetching.
				if( homeService ) {
					//This will retrieve the document
					this.getPage().getDocument().a( this );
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

			this.N();
		}

		//Update visibility of the info bar
		final SearchPageController activity = (SearchPageController) this.getParentController();
		if( activity != null ) {
			activity.updateInfoBarVisibility( this.getPage().n() );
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

		// Sets the retrieved document first, so b(true) then works with the new document.
		this.onRefresh( true );
	}

	@Override
	public void onDocumentError( final Exception ex ) {
		Log.e( "MOBBL", "Error during document retrieval", ex );
	}
}
