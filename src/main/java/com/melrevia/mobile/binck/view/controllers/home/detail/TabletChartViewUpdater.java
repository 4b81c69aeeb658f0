/*
 * Tablet counterpart of ChartViewUpdater: it creates a chart view with
 * TabletHomeDetailController.createChartView when the owner's chartContainer is null or refresh is
 * true, otherwise keeps the stored view, and then adds it to chartLayout.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class TabletChartViewUpdater extends MBThread {
    final TabletHomeDetailController owner;
    final boolean refresh;

    TabletChartViewUpdater(TabletHomeDetailController owner, MBPage viewContext, boolean refresh) {
        super(viewContext);
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public final void runMethod() {
        if (owner.chartContainer != null) {
            if (refresh) {
                owner.chartContainer = TabletHomeDetailController.createChartView(owner);
            }
        } else {
            owner.chartContainer = TabletHomeDetailController.createChartView(owner);
        }
        // A kept view is added again here, so it must not still have a parent, because an Android
        // view can have only one.
        owner.chartLayout.addView(owner.chartContainer);
    }
}
