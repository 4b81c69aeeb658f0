package com.soldario.aiCharts.axis;

import java.util.List;

/**
 * group of entries shown as a single item in the legend.
 */
public final class LegendItemGroup {
    Legend legend;
    protected final ObservableList items = new ObservableList(new ItemsChangedListener(this));

    public final TextEntry addItem(final String text) {
        final TextEntry item = new TextEntry(this, text);
        items.add(item);

        return item;
    }

    public final List getItems() {
        return items;
    }

    protected final void setLegend(final Legend legend) {
        this.legend = legend;
    }

    /**
     * invalidates group representation; the legend is always invalidated completely
     * 
     * @param completely
     *            the full or partial changes flag
     */
    protected final void invalidate(final boolean completely) {
        if (legend != null) {
            legend.invalidate(true);
        }
    }

    public final void clear() {
        items.clear();
    }
}
