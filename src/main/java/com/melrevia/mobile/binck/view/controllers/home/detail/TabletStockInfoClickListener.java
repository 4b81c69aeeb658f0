/*
 * Tablet click handler that opens the stock info page outcome, passing a path to the stock id in
 * the home result rather than the id itself.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

final class TabletStockInfoClickListener implements View.OnClickListener {
    final TabletHomeDetailController owner;

    TabletStockInfoClickListener(TabletHomeDetailController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View who) {
        owner.homeController.navigate("OUTCOME-page_stock_info", "/EXT-SchermenHomeResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
    }
}
