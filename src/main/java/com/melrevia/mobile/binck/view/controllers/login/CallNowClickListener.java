/*
 * Click handler for the call-now header button; it posts a ShowCallDialogTask to the owning
 * controller's activity UI thread.
 */
package com.melrevia.mobile.binck.view.controllers.login;

import android.view.View;

final class CallNowClickListener implements View.OnClickListener {
    final CallNowController owner;

    CallNowClickListener(CallNowController controller) {
        owner = controller;
    }

    @Override
    public final void onClick(View v) {

        owner.getActivity().runOnUiThread(new ShowCallDialogTask(this));
    }
}
