/*
 * Starts the name search using the same shared SearchPageController as the order flow. Here it is
 * configured with name-search outcomes, a select-result outcome and an empty path.
 */
package com.melrevia.mobile.binck.actions2;

import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class SearchActionHandler implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument aContext, String aPathInDocument) {
    SearchPageController searchController = (SearchPageController) MBViewManager.getInstance().getDialogManager();
    // The empty last argument is the slot where the order flow passes "@Fondsid".
    searchController.configureSearch("OUTCOME-SearchAction", "PAGE-page_search_cis_name", "OUTCOME-page_search_cis_name", "OUTCOME-select_search_result", "");
    searchController.startSearch();
    // Returns null instead of an outcome.
    return null;
  }
}
