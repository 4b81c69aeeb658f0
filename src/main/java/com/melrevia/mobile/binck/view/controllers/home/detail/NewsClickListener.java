/*
 * Click handler for the news panel that opens the news page outcome, passing no arguments.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.view.View;

final class NewsClickListener implements View.OnClickListener {
    final HomeDetailController owner;

    NewsClickListener(HomeDetailController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.homeController.navigate("OUTCOME-page_news");
    }
}
