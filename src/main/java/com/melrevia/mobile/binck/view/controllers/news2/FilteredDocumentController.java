/*
 * Controller that swaps in the result of ImportantNewsAction for the retrieved document while the
 * session is logged in.
 */
package com.melrevia.mobile.binck.view.controllers.news2;

import com.melrevia.mobile.binck.news.ImportantNewsAction;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;

public class FilteredDocumentController extends DocumentRefreshController {

	@Override
	public final void onDocumentRetrieved(MBDocument document) {
		ImportantNewsAction action = new ImportantNewsAction();

		// Logged in: the retrieved document is replaced by the action's result document; logged
		// out: the retrieved document passes through unchanged.
		super.onDocumentRetrieved(MBSession.getInstance().isLoggedIn() ? action.perform(null, "").getDocument() : document);
	}

}
