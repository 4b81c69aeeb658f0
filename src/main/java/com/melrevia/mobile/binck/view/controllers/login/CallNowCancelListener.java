/*
 * Negative-button handler of the call-now dialog that dismisses the dialog without placing a call.
 */
package com.melrevia.mobile.binck.view.controllers.login;

import android.content.DialogInterface;

final class CallNowCancelListener implements DialogInterface.OnClickListener {
    final CallNowController owner;

    CallNowCancelListener(CallNowController controller) {
        owner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
