package com.melrevia.mobile.binck.view.controllers.home.detail;

import com.melrevia.mobile.mobbl.core.util.threads.MBPageRunnable;
import com.melrevia.mobile.mobbl.core.view.MBPage;

/**
 * Attaches the chart container to chartLayout. It reuses the existing container unless refresh is
 * set, and creates one when none exists.
 */
final class TabletChartViewUpdater extends MBPageRunnable {
    final TabletHomeDetailController owner;
    final boolean refresh;

    TabletChartViewUpdater(TabletHomeDetailController owner, MBPage viewContext, boolean refresh) {
        super(viewContext);
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public final void refresh() {
        if (owner.chartContainer != null) {
            if (refresh) {
                owner.chartContainer = TabletHomeDetailController.initializeChartContainer(owner);
            }
        } else {
            owner.chartContainer = TabletHomeDetailController.initializeChartContainer(owner);
        }
        owner.chartLayout.addView(owner.chartContainer);
    }
}
