/*
 * Shows an account summary panel inside the page's scroll view and, on a phone held in landscape,
 * opens LandscapeAccountSummaryController for the same account id. onCreateView reads the id from
 * the arguments, builds the empty page and places the "summary" panel in the view tagged
 * PAGE-CONTENT-VIEW, keeping that scroll view in scrollView. onRefresh rebuilds the panel and
 * hands it to UpdateSummaryRunnable, which swaps it into scrollView on the UI thread, so
 * onCreateView must have run first. The landscape check runs both when the window is activated and
 * when the configuration changes.
 */
package com.melrevia.mobile.binck.view.controllers.account;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.view.builders.PageViewBuilder;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

public class AccountSummaryController extends DocumentRefreshController {
  ScrollView scrollView;

  private MBPanel getSummaryView() {
    // Looked up on each call rather than stored, so onCreateView and onRefresh each build from
    // whatever panel the page returns at that moment.
    return (MBPanel) getPage().findViewOfType(MBPanel.class, "summary");
  };

  @Override
  public final void handleOnWindowActivated() {
    Log.d("MOBBL", "AccountSummaryController.handleOnWindowActivated");

    Configuration config = getResources().getConfiguration();

    launchLandscapeSummary(config);
    super.handleOnWindowActivated();
  }

  private void launchLandscapeSummary(Configuration config) {
    // The landscape screen is skipped on a tablet.
    if (!DeviceUtil.isTablet()) {
      if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // If the keyboard is visible, don't navigate, just accept the input...
        if (accountId != null && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
          Intent intent = new Intent(getActivity(), LandscapeAccountSummaryController.class);
          intent.putExtra("id", accountId);
          startActivity(intent);
        }
      }
    }
  }

  private String accountId;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (this.getArguments() != null) {
      accountId = this.getArguments().getString("id");
    }

    PageViewBuilder view = new PageViewBuilder();
    ViewGroup modelView = view.buildEmptyPageView(getPage(), getPage().getViewState());
    MBViewBuilderFactory.getInstance().getStyleHandler().styleContainer(modelView);
    // Kept in a field so UpdateSummaryRunnable can replace its child later; the built page must
    // contain a view with this tag, or the addView below has no target.
    scrollView = (ScrollView) modelView.findViewWithTag("PAGE-CONTENT-VIEW");

    ViewGroup contentView = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(getSummaryView());
    scrollView.addView(contentView);

    return modelView;
  }

  @Override
  public final void onRefresh(boolean aReset) {
    // Always passes false to the superclass, whatever aReset holds.
    super.onRefresh(false);

    ViewGroup newView = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(getSummaryView());
    // The panel is built on the calling thread and only attached on the UI thread, because Android
    // allows view hierarchy changes only there.
    getActivity().runOnUiThread(new UpdateSummaryRunnable(this, newView));
  }

  @Override
  public boolean onConfigurationChanged(Configuration aNewConfig) {
    launchLandscapeSummary(aNewConfig);
    // Returns true to report the change as handled once the landscape check has run.
    return true;
  }
}
