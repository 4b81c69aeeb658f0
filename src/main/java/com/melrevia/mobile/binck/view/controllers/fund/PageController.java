/*
 * Each background refresh performs an IndexListPage request, and updateDocument's result sets the
 * pending-refresh flag.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import com.melrevia.mobile.binck.quotes.IndexListPage;

public class PageController extends FundDetailController {

	@Override
	protected final void refreshDataInBackground() {
		super.refreshDataInBackground();
		setRefreshPending(updateDocument(new IndexListPage().perform(null, "").getDocument()));
	}
}
