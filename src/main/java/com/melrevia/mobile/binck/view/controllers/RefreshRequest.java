package com.melrevia.mobile.binck.view.controllers;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;

/**
 * Request to refresh.
 */
public final class RefreshRequest {

	/**
	 * Controller this refreshrequest links to.
	 */
	final AutoRefreshController controller;

	/**
	 * Document this refreshrequest holds.
	 */
	private MBDocument document;

	/**
	 * Model this refreshrequest holds.
	 */
	private DocumentDelta model;

	/**
	 * Constructor.
	 * 
	 * @param controller the controller this request links to
	 */
	public RefreshRequest( final AutoRefreshController controller ) {
		// Document and model start as null; updateDocument sets the document and applyUpdate the
		// model before handleUpdate sees the request.
		this.controller = controller;
	}

	/**
	 * Setting the document
	 * 
	 * @param document the document
	 */
	public final void setDocument( final MBDocument document ) {
		this.document = document;
	}

	/**
	 * getting the document.
	 * 
	 * @return document object.
	 */
	public final MBDocument getDocument() {
		// Null until setDocument is called.
		return this.document;
	}

	/**
	 * Set the model.
	 * 
	 * @param model the model
	 */
	public final void setModel( final DocumentDelta model ) {
		this.model = model;
	}

	/**
	 * Get the model.
	 * 
	 * @return the model
	 */
	public final DocumentDelta getModel() {
		// Null until applyUpdate has stored the combined model.
		return this.model;
	}

}
