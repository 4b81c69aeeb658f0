/*
 * Click handler that first points the page at the controller's quotes document and then fires the
 * add-to-favourites outcome. The outcome's path names the Fondsid text of the first quote-list
 * entry in the home result, so the document is set before the outcome is handled.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

import com.melrevia.mobile.mobbl.core.view.MBPage;

final class FavouritesClickListener implements View.OnClickListener {
  final TabletHomeDetailController controller;
  final MBPage pageView;

  FavouritesClickListener(final TabletHomeDetailController controller, final MBPage pageView) {
    this.controller = controller;
    this.pageView = pageView;
  }

  @Override
  public final void onClick(final View v) {
    this.pageView.setDocument(this.controller.quotesDocument);
    this.pageView.handleOutcomeWithPath("OUTCOME-add_to_favourites", "/EXT-SchermenHomeResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
  }
}
