package com.soldario.aiCharts.d;

/**
 * A type of series: how it is drawn, and which value of a point its label shows.
 */
public final class SeriesType {
    /**
     * A line through the points.
     */
    public static final SeriesType LINE = new SeriesType(0);

    /**
     * Which value of each point is drawn and fitted to the y axis. LINE uses 0.
     */
    public final int labelValueIndex;

    /**
     * Private, so the constants are the only instances.
     */
    private SeriesType(final int labelValueIndex) {
        this.labelValueIndex = labelValueIndex;
    }
}
