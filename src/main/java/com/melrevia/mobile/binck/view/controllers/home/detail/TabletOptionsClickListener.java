/*
 * Click handler that sets the owner's quotesDocument on the page held as viewManager and only then
 * handles the options page outcome, using a path to the root result element of that document.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

import com.melrevia.mobile.mobbl.core.view.MBPage;

final class TabletOptionsClickListener implements View.OnClickListener {
    final TabletHomeDetailController owner;
    final MBPage viewManager;

    TabletOptionsClickListener(TabletHomeDetailController owner, MBPage viewManager) {
        this.owner = owner;
        this.viewManager = viewManager;
    }

    @Override
    public final void onClick(View view) {
        viewManager.setDocument(owner.quotesDocument);
        viewManager.handleOutcomeWithPath("OUTCOME-page_options", "/EXT-SchermenHomeResult[0]/");
    }
}
