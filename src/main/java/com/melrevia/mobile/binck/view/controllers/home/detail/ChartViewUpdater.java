/*
 * Attaches a chart view to the owner's current chart container, creating it with createChartView
 * when none is stored or refresh is true and keeping the stored one otherwise.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class ChartViewUpdater extends MBThread {
    final HomeDetailController owner;
    final boolean refresh;

    ChartViewUpdater(HomeDetailController owner, MBPage viewContext, boolean refresh) {
        super(viewContext);
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public final void runMethod() {
        if (owner.chartView != null) {
            if (refresh) {
                owner.chartView = HomeDetailController.createChartView(owner);
            }
        } else {
            owner.chartView = HomeDetailController.createChartView(owner);
        }
        // buildLayout has already detached a kept chart view from the old container, so the view
        // can take this new parent.
        owner.chartContainer.addView(owner.chartView);
    }
}
