/*
 * Handles OK in the environment change dialog. It resets state, turns off keep-logged-in, logs off
 * an active session on the server and locally, and finishes the view manager.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.content.DialogInterface;
import android.util.Log;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.state.reset.StateReset;

final class EnvironmentOkListener implements DialogInterface.OnClickListener {

  EnvironmentOkListener(EnvironmentChangeAction environmentChangeAction, MBViewManager viewManager) {
    this.manager = viewManager;
  }

  public final void onClick(DialogInterface dialog, int whichButton){
    StateReset.reset();
    // Logoff the user when he is logged in
    MBDocument session = MBSession.getInstance().getDocument();
    MBDocument state = MBDataManagerService.getInstance().loadDocument("ApplicationState");
    // keepLoggedIn is cleared and stored before the login check, so it is reset even when no one
    // is logged in.
    state.setBooleanValue(false, "/Application[0]/@keepLoggedIn");
    MBDataManagerService.getInstance().storeDocument(state);

    // The server logoff is attempted only when the session's loggedIn flag is set.
    if(session.getBooleanForPath("Session[0]/@loggedIn"))
    {
      try
      {
        MBDataManagerService.getInstance().loadDocument("EXT-GebruikersLogoffResponse", Operation.gebruikersLogoff.createRequest());
      }
      catch (Exception e)
      {
        // A failed server logoff is only logged, so the local logoff and the finish still happen.
        Log.d("MOBBL", "Unable to log out on server", e);
      }

      MBSession.getInstance().logOff();
    }
    this.manager.finish();
  }
  private final MBViewManager manager;
}
