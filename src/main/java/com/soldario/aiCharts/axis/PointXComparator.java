/*
 * Orders data points by their X value ascending.
 */
package com.soldario.aiCharts.axis;

import java.util.Comparator;

final class PointXComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        final DataPoint p1 = (DataPoint) o1;
        final DataPoint p2 = (DataPoint) o2;
        // NaN compares neither less nor greater, so a point with NaN X ranks equal to every other
        // point.
        return p1.x < p2.x ? -1 : p1.x > p2.x ? 1 : 0;
    }
}
