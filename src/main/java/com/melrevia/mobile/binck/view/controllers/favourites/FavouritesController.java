/*
 * Auto-refreshing page controller for the favourites matrix panel. onCreateView builds the page
 * once, registers the "EditableMatrix_Favourites" panel, wraps the result with a localized source
 * label and caches it in favouritesView for later calls. A background refresh reloads the document
 * and records in pendingRefresh whether updateDocument reported a change; the later view step then
 * posts RefreshFavouritesRunnable, which rebuilds the panels and registers the new matrix on the
 * UI thread. handleUpdate applies a pushed delta and document directly, and on tablets a
 * full-screen button is added to the matrix title row after each build.
 */
package com.melrevia.mobile.binck.view.controllers.favourites;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.android.util.ViewUtil;
import com.melrevia.mobile.binck.view.components.ButtonFactory;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.PageViewBuilder;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

public class FavouritesController extends AutoRefreshController {
  private ViewGroup favouritesView;
  /**
   * Written in refreshDataInBackground and read and cleared in updateViewsInBackground, so those
   * two must run in that order for a reload to reach the view.
   */
  private boolean   pendingRefresh;

  @Override
  public boolean handleUpdate(RefreshRequest aRequest) {
    DocumentDelta dataModel = aRequest.getModel();
    // Delta and document are set before super.handleUpdate, so the superclass works on the new
    // state.
    getPage().setDelta(dataModel);
    getPage().setDocument(aRequest.getDocument());

    super.handleUpdate(aRequest);

    // Returns true only when dataModel.hasChanges() holds, and only then is the page rebuilt.
    if (dataModel.hasChanges()) {
      getPage().rebuildView();
      return true;
    }

    return false;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // After the first build, the cached view is passed through ViewUtil.prepareForReuse instead of being rebuilt.
    if (favouritesView != null) {
      return ViewUtil.prepareForReuse(favouritesView);
    } else {
      PageViewBuilder outerView = new PageViewBuilder();
      ViewGroup result = outerView.buildEmptyPageView(getPage(), getPage().getViewState());
      setupView(result);
      MBViewBuilderFactory.getInstance().getStyleHandler().styleContainer(result);
      attachRefreshButton(result);
      // Panels are rebuilt before the matrix is looked up and registered, the same order
      // RefreshFavouritesRunnable uses.
      getPage().rebuildPanelViews();

      MBPanel tableModelView = (MBPanel) getPage().findViewOfType(MBPanel.class, "EditableMatrix_Favourites");
      registerPanel(tableModelView);

      String label = MBLocalizationService.getInstance().getText("SourceMorningstar");
      MBViewBuilderFactory.getInstance().getStyleHandler();
      favouritesView = ViewStyles.wrapWithLabel(label, result);
      // Needs the matrix built above, because it reads the header views from it.
      blockThreadOnTouch();
      return favouritesView;
    }
  }

  @Override
  public final void onRefresh(boolean aReset) {
    // aReset is ignored; every refresh takes the same path.
    refreshFavourites();
  }

  private void refreshFavourites() {
    Activity activity = getActivity();
    // getActivity() is null while the controller is not attached to an activity, for example when
    // a background refresh ends after detaching; the refresh is then dropped.
    if (activity != null) {
      activity.runOnUiThread(new RefreshFavouritesRunnable(this));
    }
  }

  @Override
  protected final void refreshDataInBackground() {
    super.refreshDataInBackground();
    // Example: when the reload brings changes and updateDocument returns true, the next
    // updateViewsInBackground posts one refresh and sets the flag back to false.
    pendingRefresh = updateDocument(getPage().getDocument().reload());
  }

  @Override
  protected final void updateViewsInBackground() {
    super.updateViewsInBackground();
    if (pendingRefresh) {
      refreshFavourites();
      // Cleared after posting, so a later view pass without new data posts nothing.
      pendingRefresh = false;
    }
  }

  // Adds the full screen button to the title row of the matrix header
  protected void blockThreadOnTouch() {
    // Only done on a tablet.
    if (DeviceUtil.isTablet()) {
      ImageButton button = ButtonFactory.createFullscreenButton(MBApplicationController.getInstance().getBaseContext(),
          Boolean.FALSE);
      button.setOnClickListener(new FullScreenClickListener(this));

      MBPanel matrix = (MBPanel) getPage().findViewOfType(MBPanel.class,
          "EditableMatrix_Favourites");
      // Relies on the header tags MATRIX-HEADER-CONTAINER and MATRIX-ROW-TITLE and on the title
      // row being a RelativeLayout; the cast below fails for any other layout.
      View headerContent = matrix.findChildByName("MATRIX-HEADER").getView().findViewWithTag("MATRIX-HEADER-CONTAINER");
      View line = headerContent.findViewWithTag("MATRIX-ROW-TITLE");
      RelativeLayout row = (RelativeLayout) line;
      // Also called after each RefreshFavouritesRunnable rebuild, so every newly built title row
      // gets its own button.
      row.addView(button);

    }
  }
};
