package com.soldario.aiCharts.axis;

final class SeriesDetachListener implements ChangeListener {
    final Chart owner;

    SeriesDetachListener(final Chart chart) {
        this.owner = chart;
    }

    @Override
    public final void onChanged(final Object oldValue, final Object newValue, final int index) {
        // ObservableList passes the new value first (ChangeListener's n, o), so the added area gets
        // the chart as owner and the removed one is detached.
        final ChartArea old = (ChartArea) oldValue;
        final ChartArea newOne = (ChartArea) newValue;

        if (old != null) {
            old.setOwner(this.owner);
        }

        if (newOne != null) {
            newOne.setOwner(null);
        }

        // Every change, including one where both values are null, invalidates the chart.
        this.owner.invalidate(65);
    }
}
