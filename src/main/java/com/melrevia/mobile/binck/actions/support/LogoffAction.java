/*
 * Logs the user off on the server and locally, then shows the logged-out page. Any exception from
 * the server call or the ApplicationState update is logged and swallowed, and in that case the
 * outcome carries a null response.
 */
package com.melrevia.mobile.binck.actions.support;

import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

public class LogoffAction extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String data) {
    MBDocument response = null;

    try {
      MBDocument request = Operation.gebruikersLogoff.createRequest();
      response = MBDataManagerService.getInstance().loadDocument("EXT-GebruikersLogoffResponse", request);

      MBDocument applicationRef = MBDataManagerService.getInstance().loadDocument("ApplicationState");
      // The saved username is cleared only when the user has not chosen to have it remembered.
      if (!applicationRef.getBooleanForPath("/Application[0]/@rememberUsername")) {
        applicationRef.setValue("", "/Application[0]/@loginUsername");
        MBDataManagerService.getInstance().storeDocument(applicationRef);
      }

    } catch (Exception e) {
      Log.d("MOBBL", "Unable to log out on server", e);
    }

    // This sits outside the try block so the local logoff still runs when the server logoff fails.
    MBSession.getInstance().logOff();
    // The info bar shows the account until it is told the session has none, as after a timeout.
    ((SearchPageController) MBViewManager.getInstance().getDialogManager()).showDelayedQuotesNotice();
    return new MBOutcome("OUTCOME-page_logged_out", response);
  }
}
