/*
 * Background task that performs the index list page with a null document and an empty string. It
 * then posts a UiUpdateTask carrying the resulting outcome to the controller activity's UI thread,
 * where the controller's document is updated.
 */
package com.melrevia.mobile.binck.view.controllers.fund.fullscreen;

import com.melrevia.mobile.binck.quotes.IndexListPage;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;

final class FullScreenLoadTask extends MBThread {
   final FullScreenFundController controller;

   FullScreenLoadTask(final FullScreenFundController allFundController) {
      controller = allFundController;
   }

   @Override
   public final void runMethod() {
      MBOutcome tempOutcome;

      tempOutcome = new IndexListPage().perform(null, "");
      controller.getActivity().runOnUiThread(new UiUpdateTask(this, tempOutcome));
   }
}
