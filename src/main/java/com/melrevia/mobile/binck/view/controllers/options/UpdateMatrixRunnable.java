/*
 * Puts freshly built call and put matrix views into their scroll views. OptionListController posts
 * it to the UI thread because views may only be changed there.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import android.view.View;
import android.widget.ScrollView;

final class UpdateMatrixRunnable implements Runnable {

  final OptionListController owner;
  final ScrollView callScroll;
  final View callView;
  final ScrollView putScroll;
  final View putView;

  UpdateMatrixRunnable(final OptionListController owner, final ScrollView callScroll, final View callView,
                       final ScrollView putScroll, final View putView) {
    this.owner = owner;
    this.callScroll = callScroll;
    this.callView = callView;
    this.putScroll = putScroll;
    this.putView = putView;
  }

  @Override
  public final void run() {
    // A ScrollView accepts a single child, so each one is emptied before its new matrix is added.
    callScroll.removeAllViews();
    callScroll.addView(callView);

    putScroll.removeAllViews();
    putScroll.addView(putView);
  }
}
