/*
 * Runnable posted by CallNowClickListener that shows the call-now dialog, building it first if the
 * controller has not.
 */
package com.melrevia.mobile.binck.view.controllers.login;

final class ShowCallDialogTask implements Runnable {
    final CallNowClickListener owner;

    ShowCallDialogTask(CallNowClickListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        owner.owner.getCallNowDialog().show();
    }
}
