/*
 * Adapts the favourites matrix for fullscreen. The header gets a collapse-style fullscreen button
 * that closes the fullscreen tab, and opening a detail does not touch editing mode.
 */
package com.melrevia.mobile.binck.view.favourites;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrevia.mobile.binck.view.components.ButtonFactory;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

public final class FavouritesFullScreenMatrix extends FavouritesMatrix {

  @Override
  public final void setHeaderView(View headerView) {
    super.setHeaderView(headerView);
    ImageButton closeButton = ButtonFactory.createFullscreenButton(MBApplicationController.getInstance().getBaseContext(), Boolean.TRUE);
    closeButton.setOnClickListener(new CloseTabClickListener(this));
    ((RelativeLayout) headerView.findViewWithTag("MATRIX-ROW-TITLE")).addView(closeButton);
  }

  @Override
  public final void openDetail(int row) {
    String xpath = "/KoersenlijstType[" + row + "]";
    page.handleOutcomeWithPath("OUTCOME-page_favourites_detail", xpath);
    matrixView.getPage().rebuildView();
  }
}
