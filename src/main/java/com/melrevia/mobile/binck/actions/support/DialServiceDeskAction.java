/*
 * Opens the phone dialer prefilled with the number from the serviceDeskNumber property.
 * ACTION_DIAL only fills in the number, so the user still has to press call, and perform returns
 * null so no navigation outcome follows.
 */
package com.melrevia.mobile.binck.actions.support;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.util.MBProperties;

public class DialServiceDeskAction extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String data) {
      String callNowNumber = MBProperties.getInstance().getValue("serviceDeskNumber");
      Log.d("MOBBL", "Telephone number from properties with key = \"callNowNumber\": " + callNowNumber);
      Intent callIntent = new Intent(Intent.ACTION_DIAL);
      // String concatenation turns a missing property into the URI tel:null.
      callIntent.setData(Uri.parse("tel:" + callNowNumber));
      MBViewManager activity = MBApplicationController.getInstance().getViewManager();
      activity.startActivity(callIntent);
      return null;
  }
}
