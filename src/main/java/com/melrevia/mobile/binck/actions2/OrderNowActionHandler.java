/*
 * Starts the order-entry search. It takes the view manager's dialog manager, which must be a
 * SearchPageController or the cast throws ClassCastException. It configures that controller with
 * this flow's outcome and page names and the "@Fondsid" path, then starts the search.
 */
package com.melrevia.mobile.binck.actions2;

import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class OrderNowActionHandler implements MBAction {

  @Override
  public final MBOutcome perform(final MBDocument aContext, final String aPathInDocument) {
    SearchPageController searchController = (SearchPageController) MBViewManager.getInstance().getDialogManager();
    searchController.configureSearch("OUTCOME-OrderNowAction", "PAGE-page_search", "OUTCOME-page_search", "OUTCOME-page_search_stock_order", "@Fondsid");
    searchController.startSearch();

    // Returns null instead of an outcome once the search has started.
    return null;
  }
}
