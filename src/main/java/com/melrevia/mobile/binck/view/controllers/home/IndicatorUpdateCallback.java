package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.view.l;

/**
 * Runs on the UI thread; it assumes homeIndices has been loaded, since size() would fail on null.
 */
final class IndicatorUpdateCallback extends a_2 {
  
  final HomeController homeController;

  IndicatorUpdateCallback(HomeController homeController, l controller) {
    super(controller);
    this.homeController = homeController;
  }

  @Override
  public void a() {
    homeController.indicatorBar.setIndicatorCount(homeController.homeIndices.size());
    homeController.indicatorBar.setActiveIndicator(homeController.viewPager.b());
  }
}
