package com.soldario.aiCharts.d;

/**
 * A type of series: how it is drawn, and which value of a point its label shows.
 */
public final class aj {
    /**
     * A line through the points.
     */
    public static final aj c = new aj(0);

    public final int labelValueIndex;

    private aj(final int labelValueIndex) {
        this.labelValueIndex = labelValueIndex;
    }
}
