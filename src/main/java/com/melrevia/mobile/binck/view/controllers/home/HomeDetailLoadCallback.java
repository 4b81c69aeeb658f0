/*
 * Builds the first home page in the background. It creates a controller from the first home index,
 * loads its data fully, caches a non-blank title under index 0, adds the page to the adapter and
 * updates its views. It then queues HomeDetailPopulateCallback on the UI thread to show that title
 * and add the other pages.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.view.controllers.home.detail.HomeDetailController;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.components.MBContentPagerAdapter;

final class HomeDetailLoadCallback extends MBThread {
  
  final HomeController homeController;
  final MBContentPagerAdapter pagerAdapter;

  HomeDetailLoadCallback(HomeController homeController, MBPage controller, MBContentPagerAdapter pagerAdapter) {
    super(controller);
    this.homeController = homeController;
    this.pagerAdapter = pagerAdapter;
  }

  @Override
  public void runMethod() {
    // Needs at least one element in homeIndices; onSettingsLoaded checks this before starting this
    // thread.
    HomeDetailController firstScreen = new HomeDetailController(homeController, (MBElement)homeController.homeIndices.get(0));
    firstScreen.loadHomeData(true);

    String title = firstScreen.getTitle();
    if (StringUtil.isNotBlank(title)) {
      homeController.titleCache.put(0, title);
    }

    pagerAdapter.addController(firstScreen);
    firstScreen.updateViews();

    // show the title and add the remaining pages on the main thread
    homeController.getActivity().runOnUiThread(new HomeDetailPopulateCallback(this, homeController.getPage()));
  }
}
