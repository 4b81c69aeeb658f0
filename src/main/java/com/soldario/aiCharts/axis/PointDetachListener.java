/*
 * Swaps legend ownership when a chart's list reports a change: the value passed as old gets this
 * chart as owner and the value passed as new is detached. Legend.setOwner also moves its items
 * listener along, and the chart is then invalidated with flags 257.
 */
package com.soldario.aiCharts.axis;

final class PointDetachListener implements ChangeListener {
    final Chart owner;

    PointDetachListener(final Chart chart) {
        this.owner = chart;
    }

    @Override
    public final void onChanged(final Object oldValue, final Object newValue, final int index) {
        final Legend old = (Legend) oldValue;
        final Legend newOne = (Legend) newValue;

        if (old != null) {
            old.setOwner(owner);
        }

        if (newOne != null) {
            newOne.setOwner(null);
        }

        this.owner.invalidate(257);
    }
}
