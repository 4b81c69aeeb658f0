/*
 * Records that the disclaimer has been read by setting a flag in the ApplicationState document and
 * storing that document; the action returns no outcome.
 */
package com.melrevia.mobile.binck.actions.disclaimer;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

public class DisclaimerAcceptAction extends ServiceAction implements MBAction
{
  @Override
  public final MBOutcome perform( MBDocument application, String confirmed)
  {
    MBDocument appState = MBDataManagerService.getInstance().loadDocument("ApplicationState");
    appState.setBooleanValue(true, "/Application[0]/@disclaimerRead");
    
    // The changed flag is saved only through this store call.
    MBDataManagerService.getInstance().storeDocument(appState);
    
    return null;
  }
}
