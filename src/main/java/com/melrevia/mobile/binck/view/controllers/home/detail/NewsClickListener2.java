/*
 * Click handler that asks the detail controller's home controller to navigate to the news page
 * outcome; the clicked view itself is not used.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

final class NewsClickListener2 implements View.OnClickListener {
  final TabletHomeDetailController controller;

  NewsClickListener2(final TabletHomeDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(final View v) {
    this.controller.homeController.navigate("OUTCOME-page_news");
  }
}
