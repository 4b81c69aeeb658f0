/*
 * Handles clicks on the fullscreen favourites close button. It registers a new MBReloadService
 * under "PAGE-tab_favourites" and then fires the fullscreen-close outcome on the owner's page, in
 * that order.
 */
package com.melrevia.mobile.binck.view.favourites;

import android.view.View;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.services.MBReloadService;

final class CloseTabClickListener implements View.OnClickListener {

  final FavouritesFullScreenMatrix owner;

  CloseTabClickListener(FavouritesFullScreenMatrix owner) {
    this.owner = owner;
  }

  public final void onClick(View view) {
    MBApplicationController.getInstance().registerService(new MBReloadService(), "PAGE-tab_favourites");
    owner.getElement().getPage().handleOutcome("OUTCOME-tab_favourites_fullScreen_close");
  }
}
