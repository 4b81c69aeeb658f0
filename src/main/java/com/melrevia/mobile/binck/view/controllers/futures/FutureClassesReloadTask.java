package com.melrevia.mobile.binck.view.controllers.futures;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.view.l;

/**
 * Refreshes the view on the UI thread and then releases the descriptor it was given.
 */
final class FutureClassesReloadTask extends a_2
{
  final FutureSelectionController controller;

  final g ticket;

  FutureClassesReloadTask(final FutureSelectionController controller, final l viewController, final g ticket)
  {
    super(viewController);
    this.controller = controller;
    this.ticket = ticket;
  }

  @Override
  public final void a()
  {

    try
    {
      controller.b(true);
    }
    finally
    {
      // Released in finally so the indicator cannot stay active if the refresh throws.
      this.ticket.a();
    }
  }
}
