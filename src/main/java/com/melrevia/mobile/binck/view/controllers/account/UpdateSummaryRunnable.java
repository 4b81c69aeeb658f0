/*
 * Replaces the content of AccountSummaryController's scroll view with a newly built panel;
 * onRefresh posts it to the UI thread.
 */
package com.melrevia.mobile.binck.view.controllers.account;

import android.view.ViewGroup;

final class UpdateSummaryRunnable implements Runnable {
  final AccountSummaryController summary;
  final ViewGroup                group;

  UpdateSummaryRunnable(AccountSummaryController summary, ViewGroup group) {
    this.summary = summary;
    this.group = group;
  }

  @Override
  public void run() {
    // Old content goes first because a ScrollView accepts only one direct child.
    summary.scrollView.removeAllViews();
    summary.scrollView.addView(group);
  }
}
