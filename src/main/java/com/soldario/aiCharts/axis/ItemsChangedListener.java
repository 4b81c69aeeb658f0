/*
 * Redraws a legend item group whenever its observed entry list changes, ignoring the changed
 * values and index, and the group in turn invalidates its legend completely.
 */
package com.soldario.aiCharts.axis;

final class ItemsChangedListener implements ChangeListener {
    final LegendItemGroup group;

    ItemsChangedListener(final LegendItemGroup group) {
        this.group = group;
    }

    @Override
    public final void onChanged(final Object oldValue, final Object newValue, final int index) {
        group.invalidate(true);
    }
}
