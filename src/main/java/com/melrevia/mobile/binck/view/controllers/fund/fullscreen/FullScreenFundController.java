/*
 * After the base state is restored, starts a FullScreenLoadTask that loads the index list and
 * updates this controller's document.
 */
package com.melrevia.mobile.binck.view.controllers.fund.fullscreen;

import android.os.Bundle;

import com.melrevia.mobile.binck.view.controllers.fund.PageController;

public class FullScreenFundController extends PageController {
   @Override
   public final void restoreState(final Bundle data) {
      super.restoreState(data);
      new FullScreenLoadTask(this).start();
   }
}
