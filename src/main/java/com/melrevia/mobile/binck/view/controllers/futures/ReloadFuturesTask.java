package com.melrevia.mobile.binck.view.controllers.futures;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.view.l;

/**
 * Refreshes the selection view on the UI thread after the class list changed.
 */
final class ReloadFuturesTask extends a_2
{
  final FutureSelectionController controller;

  ReloadFuturesTask(final FutureSelectionController controller, l viewController)
  {
    super(viewController);

    this.controller = controller;
  }

  @Override
  public final void a()
  {
	  controller.b(true);
  }
}
