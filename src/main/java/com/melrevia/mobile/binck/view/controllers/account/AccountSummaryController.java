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
import com.melrevia.mobile.mobbl.core.view.a.k;
import com.melrevia.mobile.mobbl.core.view.a.s;
import com.melrevia.mobile.mobbl.core.view.n;

/**
 * Shows the account summary in a scroll view and opens the landscape screen when the device is
 * rotated.
 */
public class AccountSummaryController extends DocumentRefreshController {
  ScrollView scrollView;

  private n getSummaryView() {
    return (n) V().a(n.class, "summary");
  };

  @Override
  public final void M() {
    Log.d("MOBBL", "AccountSummaryController.handleOnWindowActivated");

    Configuration config = l().getConfiguration();

    // Runs before the super call, so the landscape screen may be started on every window
    // activation in landscape.
    launchLandscapeSummary(config);
    super.M();
  }

  private void launchLandscapeSummary(Configuration config) {
    // The landscape screen is skipped whenever i.d() returns true.
    if (!DeviceUtil.isTablet()) {
      if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // If the keyboard is visible, don't navigate, just accept the input...
        if (accountId != null && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
          Intent intent = new Intent(k(), LandscapeAccountSummaryController.class);
          intent.putExtra("id", accountId);
          a(intent);
        }
      }
    }
  }

  private String accountId;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (this.j() != null) {
      accountId = this.j().getString("id");
    }

    k view = new k();
    ViewGroup modelView = view.b(V(), V().y());
    s.a().g().c(modelView);
    // Assumes the page contains a ScrollView tagged "PAGE-CONTENT-VIEW". Otherwise the addView
    // below throws.
    scrollView = (ScrollView) modelView.findViewWithTag("PAGE-CONTENT-VIEW");

    ViewGroup contentView = s.a().b().a(getSummaryView());
    scrollView.addView(contentView);

    return modelView;
  }

  @Override
  public final void onRefresh(boolean aReset) {
    // Always passes false, whatever aReset was.
    super.onRefresh(false);

    ViewGroup newView = s.a().b().a(getSummaryView());
    // The new view is built on the calling thread and only swapped in on the UI thread.
    k().runOnUiThread(new UpdateSummaryRunnable(this, newView));
  }

  @Override
  public boolean handleConfigurationChanged(Configuration aNewConfig) {
    launchLandscapeSummary(aNewConfig);
    // Always reports the change as handled.
    return true;
  }
}
