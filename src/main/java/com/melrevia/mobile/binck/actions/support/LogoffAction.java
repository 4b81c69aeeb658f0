package com.melrevia.mobile.binck.actions.support;

import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class LogoffAction extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String data) {
    MBDocument response = null;

    try {
      MBDocument request = Operation.gebruikersLogoff.createRequest();
      response = com.melrevia.mobile.mobbl.core.services.MBDataManagerService.getInstance().loadDocument("EXT-GebruikersLogoffResponse", request);

      MBDocument applicationRef = com.melrevia.mobile.mobbl.core.services.MBDataManagerService.getInstance().loadDocument("ApplicationState");
      if (!applicationRef.getBooleanForPath("/Application[0]/@rememberUsername")) {
        applicationRef.setValue("", "/Application[0]/@loginUsername");
        com.melrevia.mobile.mobbl.core.services.MBDataManagerService.getInstance().storeDocument(applicationRef);
      }

    } catch (Exception e) {
      Log.d("MOBBL", "Unable to log out on server", e);
    }

    com.melrevia.mobile.mobbl.core.model.MBSession.getInstance().logOff();
    // The info bar shows the account until it is told the session has none, as after a timeout.
    ((com.melrevia.mobile.binck.search.SearchPageController) com.melrevia.mobile.mobbl.core.controller.MBViewManager.getInstance().t()).showDelayedQuotesNotice();
    return new MBOutcome("OUTCOME-page_logged_out", response);
  }
}
