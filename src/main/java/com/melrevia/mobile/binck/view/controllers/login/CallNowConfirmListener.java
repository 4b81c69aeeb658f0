/*
 * Positive-button handler of the call-now dialog. It reads the phone number from the
 * "callNowNumber" property, logs it, and starts an ACTION_CALL intent through the owning
 * controller.
 */
package com.melrevia.mobile.binck.view.controllers.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melrevia.mobile.mobbl.core.util.MBProperties;

final class CallNowConfirmListener implements DialogInterface.OnClickListener {
    final CallNowController owner;

    CallNowConfirmListener(CallNowController controller) {
        owner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {

        String phoneNumber = MBProperties.getInstance().getValue("callNowNumber");

        Log.d("MOBBL", "Telephone number from properties with key = \"callNowNumber\": " + phoneNumber);

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The number is used as it is after the "tel:" scheme, so it must be a form Uri.parse and
        // the dialer accept.
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        owner.startActivity(callIntent);

    }
}
