/*
 * Asks the user to confirm and, if they continue, places a phone call to the number in the
 * callNowNumber property. perform only posts the dialog setup to the UI thread and returns null at
 * once, so no navigation outcome follows. The call itself is started later from the dialog's
 * positive-button listener. Dialog texts are localized, and the message is chosen by the
 * disclaimerCode property.
 */
package com.melrevia.mobile.binck.actions.support;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.util.MBProperties;

public class CallNowAction extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String data) {
    MBViewManager activity = MBApplicationController.getInstance().getViewManager();
    // AlertDialog must be built and shown on the UI thread, so the whole setup is posted to the
    // view manager activity rather than done on the caller's thread.
    activity.runOnUiThread(new Runnable(){

      @Override
      public void run() {
        final MBViewManager activity = MBApplicationController.getInstance().getViewManager();
          String callNowDialogTitle = MBLocalizationService.getInstance().getText("CallNowButtonLabel");
          String callNowDialogContinueString = MBLocalizationService.getInstance().getText("ContinueButtonLabel");
          String callNowDialogStopString = MBLocalizationService.getInstance().getText("StopButtonLabel");
          String callNowDialogMessageAlex = MBLocalizationService.getInstance().getText("CallNowMessageAlex");

          String message;
          // A disclaimerCode equal to the compared code, ignoring case, selects its own localized
          // message. Any other value, including a missing property, keeps the default message
          // loaded above.
          if ("Binck".equalsIgnoreCase(MBProperties.getInstance().getValue("disclaimerCode"))) {
            message = MBLocalizationService.getInstance().getText("CallNowMessageBinck");
          } else {
            message = callNowDialogMessageAlex;
          }

          AlertDialog.Builder alert = new AlertDialog.Builder(activity);
          alert.setTitle(callNowDialogTitle);
          alert.setMessage(message);
          // Being cancelable, the dialog can be closed with the back key without pressing either
          // button, and then no call is made.
          alert.setCancelable(true);

          alert.setPositiveButton(callNowDialogContinueString, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
              String callNowNumber = MBProperties.getInstance().getValue("callNowNumber");
              Log.d("MOBBL", "Telephone number from properties with key = \"callNowNumber\": " + callNowNumber);
              // ACTION_CALL starts the call without showing the dialer first, which needs the
              // call-phone permission. The number is read when the button is pressed, not when the
              // dialog opens.
              Intent callIntent = new Intent(Intent.ACTION_CALL);
              callIntent.setData(Uri.parse("tel:" + callNowNumber));
              MBViewManager activity = MBApplicationController.getInstance().getViewManager();
              activity.startActivity(callIntent);
            }
          });
          alert.setNegativeButton(callNowDialogStopString, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              dialog.dismiss();
            }
          });

          alert.show();
      }
    });

    // The dialog runs asynchronously, so the user's choice never reaches the controller through
    // this return value.
    return null;
  }

}
