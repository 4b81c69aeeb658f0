/*
 * A running minimum and maximum; NaN in both marks a range that has taken no value yet.
 */
package com.soldario.aiCharts.axis;

/**
 * A range of values; an empty range has the size Double.MAX_VALUE.
 */
public final class DataRange {
    private double min = Double.NaN;
    private double max = Double.NaN;

    public void include(final double value) {
        // The first value sets both ends; including 3 then 7 gives min 3, max 7 and size 4.
        min = Double.isNaN(min) ? value : Math.min(min, value);
        max = Double.isNaN(max) ? value : Math.max(max, value);
    }

    public boolean isEmpty() {
        return Double.isNaN(min);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getSize() {
        return isEmpty() ? Double.MAX_VALUE : max - min;
    }
}
