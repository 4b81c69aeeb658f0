/*
 * Listens to the owning chart for flag changes and, when the legend's items provider reports those
 * flags as relevant, drops the cached item groups and requests a complete chart redraw.
 */
package com.soldario.aiCharts.axis;

final class LegendItemsListener implements ItemListener {
    final Legend legend;

    LegendItemsListener(final Legend legend) {
        this.legend = legend;
    }

    @Override
    public final void onFlagChanged(int flags) {
        if (legend.itemsProvider.isAffected(flags)) {
            // Nulling the cache makes the next getItems call rebuild groups from the provider.
            legend.items = null;
            legend.owner.invalidate(1);
        }
    }
}
