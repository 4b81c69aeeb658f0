/*
 * Action that makes every auto-refresh controller held by the view manager's dialog manager
 * refresh immediately, then returns null instead of an outcome. It does not use the document or
 * outcome ID it receives, and an empty controller list does nothing.
 */
package com.melrevia.mobile.binck.outcome;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;

import java.util.List;

public class OutcomeRefreshController implements MBAction
{

  @Override
  public MBOutcome perform(MBDocument document, String outcomeID)
  {
    final List<AutoRefreshController> controllers = MBViewManager.getInstance().getDialogManager().getControllersOfType(AutoRefreshController.class);
    if (!controllers.isEmpty())
    {
      for (AutoRefreshController controller : controllers)
      {
        controller.refreshNow();
      }
    }
    
    return null;
  }
}
