/*
 * Posted to the UI thread by loadFutureClasses. It refreshes the selection page with the animated
 * flag set, so the new class options appear.
 */
package com.melrevia.mobile.binck.view.controllers.futures;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class ReloadFuturesTask extends MBThread
{
  final FutureSelectionController controller;

  ReloadFuturesTask(final FutureSelectionController controller, MBPage viewController)
  {
    super(viewController);

    this.controller = controller;
  }

  @Override
  public final void runMethod()
  {
	  controller.onRefresh(true);
  }
}
