/*
 * Runs on the UI thread after a background refresh has changed data. On phones with auto refresh
 * now on, it first drops the manual refresh button. It then resets the title from the page
 * document and rebuilds both option matrices.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import com.melrevia.mobile.android.util.DeviceUtil;

final class OptionListRefreshRunnable implements Runnable {

  final OptionListController owner;

  OptionListRefreshRunnable(final OptionListController owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (!DeviceUtil.isTablet()) {
      if (owner.isAutoRefreshEnabled()) {
        owner.header.removeViewWithTag("option_list_refresh");
      }
    }

    owner.header.getTitleView().setText(owner.buildTitle());

    OptionListController.rebuildMatrices(owner);
  }
}
