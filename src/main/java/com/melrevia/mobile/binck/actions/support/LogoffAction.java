package com.melrevia.mobile.binck.actions.support;

import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class LogoffAction extends ServiceAction implements a_2 {

  @Override
  public final MBOutcome a(MBDocument document, String data) {
    MBDocument response = null;

    try {
      MBDocument request = Operation.gebruikersLogoff.createRequest();
      response = com.melrevia.mobile.mobbl.core.services.a_2.a().a("EXT-GebruikersLogoffResponse", request);

      MBDocument applicationRef = com.melrevia.mobile.mobbl.core.services.a_2.a().b("ApplicationState");
      if (!applicationRef.j("/Application[0]/@rememberUsername")) {
        applicationRef.a("", "/Application[0]/@loginUsername");
        com.melrevia.mobile.mobbl.core.services.a_2.a().a(applicationRef);
      }

    } catch (Exception e) {
      Log.d("MOBBL", e.getMessage());
    }

    com.melrevia.mobile.mobbl.core.model.f.b().d();
    return new MBOutcome("OUTCOME-page_logged_out", response);
  }
}
