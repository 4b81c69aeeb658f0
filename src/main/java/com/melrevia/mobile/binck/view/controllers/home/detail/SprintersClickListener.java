/*
 * Click handler that loads the controller's quotes document into the page and then fires the
 * sprinters page outcome. The path it passes points at the home result element itself rather than
 * at a single field.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

import com.melrevia.mobile.mobbl.core.view.MBPage;

final class SprintersClickListener implements View.OnClickListener {
  final TabletHomeDetailController controller;
  final MBPage pageView;

  SprintersClickListener(final TabletHomeDetailController controller, final MBPage pageView) {
    this.controller = controller;
    this.pageView = pageView;
  }

  @Override
  public final void onClick(final View v) {
    this.pageView.setDocument(this.controller.quotesDocument);
    this.pageView.handleOutcomeWithPath("OUTCOME-page_sprinters", "/EXT-SchermenHomeResult[0]/");
  }
}
