package com.melrevia.mobile.binck.outcome;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;

import java.util.List;

/**
 * Outcome handler that makes every auto refresh controller found by the view manager refresh right
 * away.
 */
public class OutcomeRefreshController implements a_2
{

  @Override
  public MBOutcome a(MBDocument document, String outcomeID)
  {
    final List<AutoRefreshController> controllers = MBViewManager.q().t().a(AutoRefreshController.class);
    if (!controllers.isEmpty())
    {
      for (AutoRefreshController controller : controllers)
      {
        controller.refreshNow();
      }
    }
    
    // Returns null, so this handler yields no follow-up outcome.
    return null;
  }
}
