/*
 * On app exit, ends a logged-in session unless the stored ApplicationState document asks to stay
 * logged in. It first sends a logoff request to the server and then always logs the local session
 * off.
 */
package com.melrevia.mobile.binck.util.logout;

import android.util.Log;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.b.b.MBExitCallback;

public final class LogoutHandler implements MBExitCallback
{

  @Override
  public final void onExit()
  {
    if (MBSession.getInstance().getDocument().getBooleanForPath("Session[0]/@loggedIn"))
    {
      if (!MBDataManagerService.getInstance().loadDocument("ApplicationState").getBooleanForPath("/Application[0]/@keepLoggedIn"))
      {
        MBDocument logoffRequest = Operation.gebruikersLogoff.createRequest();

        try
        {
          // The response document is not used; the call only serves to deliver the logoff request.
          MBDataManagerService.getInstance().loadDocument("EXT-GebruikersLogoffResponse", logoffRequest);
        }
        catch (Exception e)
        {
          // A failed server call is only logged, so the local logOff below still runs.
          Log.d("MOBBL", "Unable to log out on server", e);
        }
        MBSession.getInstance().logOff();
      }
    }

  }

}
