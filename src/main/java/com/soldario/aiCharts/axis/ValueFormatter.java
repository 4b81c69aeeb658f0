package com.soldario.aiCharts.axis;

import java.text.MessageFormat;

/**
 * Formats a series ({0} is its name) or a point ({0} is its x, {1} its first value) with a
 * MessageFormat pattern.
 */
public final class ValueFormatter {
    private final MessageFormat format;

    public ValueFormatter(final String format) {
        // An invalid pattern throws IllegalArgumentException here.
        this.format = new MessageFormat(format);
    }

    public String format(final Series series) {
        return format.format(new Object[] { series.getName() });
    }

    public String format(final DataPoint point) {
        // Always uses value 0, whatever the series type's label index.
        return format.format(new Object[] { point.getX(), round(point.getValue(0)) });
    }

    /**
     * The value rounded to two decimals.
     */
    public static double round(final double value) {
        // 1.234 gives 123.4, which rounds to 123 and so to 1.23.
        return Math.round(value * 100d) / 100d;
    }
}
