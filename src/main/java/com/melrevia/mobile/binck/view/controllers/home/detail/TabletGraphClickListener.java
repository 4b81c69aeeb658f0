/*
 * Tablet click handler for the chart that opens the graph page outcome for the owner's stock id.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

final class TabletGraphClickListener implements View.OnClickListener {
    final TabletHomeDetailController owner;

    TabletGraphClickListener(TabletHomeDetailController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View who) {
        owner.homeController.navigate("OUTCOME-page_home_graph", owner.getStockId());
    }
}
