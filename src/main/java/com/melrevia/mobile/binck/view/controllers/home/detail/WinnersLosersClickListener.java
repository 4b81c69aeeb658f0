/*
 * Click handler for the winners and losers panel; buildLayout makes that panel clickable only when
 * both lists are loaded.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

final class WinnersLosersClickListener implements View.OnClickListener {
    final HomeDetailController owner;

    WinnersLosersClickListener(HomeDetailController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View who) {
        owner.homeController.navigate("OUTCOME-page_winnerslosers_overview");
    }
}
