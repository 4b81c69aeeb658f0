/*
 * Ends a field update on the UI thread: it refreshes the selection page, then dismisses the
 * indicator handed over by FieldUpdateTask.
 */
package com.melrevia.mobile.binck.view.controllers.futures;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class FutureClassesReloadTask extends MBThread
{
  final FutureSelectionController controller;

  final MBProgressIndicator ticket;

  FutureClassesReloadTask(final FutureSelectionController controller, final MBPage viewController, final MBProgressIndicator ticket)
  {
    super(viewController);
    this.controller = controller;
    this.ticket = ticket;
  }

  @Override
  public final void runMethod()
  {

    try
    {
      controller.onRefresh(true);
    }
    finally
    {
      // In finally so the indicator is dismissed even when onRefresh throws.
      this.ticket.dismiss();
    }
  }
}
