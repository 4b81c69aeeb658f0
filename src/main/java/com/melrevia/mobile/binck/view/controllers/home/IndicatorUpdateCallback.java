/*
 * Sets the indicator bar to one indicator per home index and marks the pager's current page as
 * active. It reads homeIndices, so it must run after onSettingsLoaded has set them.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class IndicatorUpdateCallback extends MBThread {
  
  final HomeController homeController;

  IndicatorUpdateCallback(HomeController homeController, MBPage controller) {
    super(controller);
    this.homeController = homeController;
  }

  @Override
  public void runMethod() {
    homeController.indicatorBar.setIndicatorCount(homeController.homeIndices.size());
    homeController.indicatorBar.setActiveIndicator(homeController.viewPager.getCurrentItem());
  }
}
