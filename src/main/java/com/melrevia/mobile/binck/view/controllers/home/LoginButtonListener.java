/*
 * Sends the logout outcome while auto refresh is enabled and the login page outcome otherwise,
 * following the same rule HomeController uses for the button's label.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener {
  
  final HomeController homeController;

  LoginButtonListener(HomeController homeController) {
    this.homeController = homeController;
  }

  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    if (homeController.isAutoRefreshEnabled()) {
      homeController.getPage().handleOutcome("OUTCOME-send_logout");
    } else {
      homeController.getPage().handleOutcome("OUTCOME-page_login");
    }
  }
}
