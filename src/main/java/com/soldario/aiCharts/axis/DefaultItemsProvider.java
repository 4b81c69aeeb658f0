/*
 * Builds one legend item group per series of the legend's chart, each merged into a null
 * accumulator by the shared builder and tied back to the legend.
 */
package com.soldario.aiCharts.axis;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a legend one item group for each series of its chart.
 */
public class DefaultItemsProvider implements ItemsProvider {
    private Legend legend;

    @Override
    public void setLegend(final Legend legend) {
        this.legend = legend;
    }

    @Override
    public List createItems() {
        final List<LegendItemGroup> items = new ArrayList<LegendItemGroup>();
        // setLegend must have been called first; a legend with no chart gives an empty list.
        if (legend.getOwner() != null) {
            for (final Object series : legend.getOwner().getRenderer()) {
                final LegendItemGroup group = (LegendItemGroup) LegendItemsBuilder.INSTANCE.merge(series, null);
                group.setLegend(legend);
                items.add(group);
            }
        }
        return items;
    }

    @Override
    public boolean isAffected(final int flags) {
        // Only bit 16 counts: flags 17 give true, flags 1 give false.
        return (flags & 16) != 0;
    }
}
