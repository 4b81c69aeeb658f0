/*
 * Click handler for the chart container that opens the graph page outcome for the owner's stock
 * id.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

final class GraphClickListener implements View.OnClickListener {
    final HomeDetailController owner;

    GraphClickListener(HomeDetailController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View who) {
        owner.homeController.navigate("OUTCOME-page_home_graph", owner.getStockId());
    }
}
