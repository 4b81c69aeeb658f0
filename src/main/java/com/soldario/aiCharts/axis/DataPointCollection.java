package com.soldario.aiCharts.axis;

import java.util.ArrayList;
import java.util.Date;

/**
 * The points of a series, in the order they were added.
 */
public final class DataPointCollection extends ArrayList<DataPoint> {
    private final Series series;

    DataPointCollection(final Series series) {
        this.series = series;
    }

    /**
     * Adds a point at the date with the values.
     */
    public void addPoint(final Date date, final double[] values) {
        // The date is kept as epoch milliseconds. A null date throws NullPointerException.
        final DataPoint point = new DataPoint(date.getTime(), values);
        point.setSeries(series);
        add(point);
        // Only addPoint tells the chart. Points put in with the list's own add() are drawn only at
        // the next redraw.
        series.onChanged(0, null, point);
    }

    public int indexOfPoint(final DataPoint point) {
        return indexOf(point);
    }
}
