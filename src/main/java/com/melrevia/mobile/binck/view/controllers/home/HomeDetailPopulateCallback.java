/*
 * Queued on the UI thread by HomeDetailLoadCallback. It shows page 0's cached title, then adds one
 * controller for each remaining home index and caches each non-blank title under its page index.
 * These pages load no data here; a page loads when onPageSelected refreshes it.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.view.controllers.home.detail.HomeDetailController;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.view.MBPage;

class HomeDetailPopulateCallback extends MBThread {
  
  final HomeDetailLoadCallback loadCallback;

  HomeDetailPopulateCallback(HomeDetailLoadCallback loadCallback, MBPage contoller) {
    super(contoller);
    this.loadCallback = loadCallback;
  }

  @Override
  public void runMethod() {
    String title = (String)loadCallback.homeController.titleCache.get(0);
    if (StringUtil.isNotBlank(title)) {
      loadCallback.homeController.titleView.setText(title);
    }
    // Starts at 1 because page 0 is already in the adapter, so a single index skips the loop. The
    // adapter is notified once, after all pages are added.
    for (int i = 1; i < loadCallback.homeController.homeIndices.size(); i++) {
      HomeDetailController nextController = new HomeDetailController(loadCallback.homeController, (MBElement)loadCallback.homeController.homeIndices.get(i));

      String nextTitle = nextController.getTitle();
      if (StringUtil.isNotBlank(nextTitle)) {
        loadCallback.homeController.titleCache.put(i, nextTitle);
      }
      loadCallback.pagerAdapter.addController(nextController);
    }

    loadCallback.pagerAdapter.notifyDataSetChanged();
  }
}
