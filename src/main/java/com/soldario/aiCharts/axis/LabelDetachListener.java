package com.soldario.aiCharts.axis;

final class LabelDetachListener implements ChangeListener {
    final Chart owner;

    LabelDetachListener(final Chart chart) {
        this.owner = chart;
    }

    @Override
    public final void onChanged(final Object oldValue, final Object newValue, final int index) {
        final Series old = (Series) oldValue;
        final Series newOne = (Series) newValue;

        // ObservableList passes the new value first (ChangeListener's n, o), so the added series is
        // attached to this chart and the removed one cleared; the chart is then updated instead of
        // invalidated.
        if (old != null) {
            old.setOwner(this.owner);
        }

        if (newOne != null) {
            newOne.setOwner(null);
        }

        this.owner.update(16);
    }
}
