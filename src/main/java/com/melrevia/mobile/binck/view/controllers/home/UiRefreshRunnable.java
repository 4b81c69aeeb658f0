/*
 * Runs on the UI thread after a page reload. It redraws the reloaded page, caches its title under
 * that page's own index, shows the current page's title in the header, and dismisses its progress
 * indicator in finally.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.view.components.MBContentPagerAdapter;

final class UiRefreshRunnable implements Runnable {
  
  final HomeDetailRefreshCallback refreshCallback;
  final MBProgressIndicator progressHandle;

  UiRefreshRunnable(HomeDetailRefreshCallback refreshCallback, MBProgressIndicator progressHandle) {
    this.refreshCallback = refreshCallback;
    this.progressHandle = progressHandle;
  }

  @Override
  public void run() {
    try {
      int newIndex = refreshCallback.homeController.viewPager.getCurrentItem();

      // update title
      refreshCallback.homeController.titleView.setText(refreshCallback.homeController.getTitle(newIndex));
      HomeController.setControllerVisible(refreshCallback.controller, refreshCallback.visible);

      String title = refreshCallback.controller.getTitle();
      if (StringUtil.isNotBlank(title)) {
        // The refreshed controller's title is cached under its own page's index, which differs
        // from the current one when the user swiped during the load.
        MBContentPagerAdapter pagerAdapter = (MBContentPagerAdapter) refreshCallback.homeController.viewPager.getAdapter();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          if (pagerAdapter.getController(i) == refreshCallback.controller) {
            refreshCallback.homeController.titleCache.put(i, title);
          }
        }
      }

      // Reads the cache after the update above, so the header gets the fresh title while the
      // refreshed page is still current. If the cached title is blank, the earlier text stays.
      title = (String)refreshCallback.homeController.titleCache.get(newIndex);
      if (StringUtil.isNotBlank(title)) {
        refreshCallback.homeController.titleView.setText(title);
      }
    } finally {
      progressHandle.dismiss();
    }
  }
}
