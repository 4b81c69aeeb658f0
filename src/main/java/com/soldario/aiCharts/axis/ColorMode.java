package com.soldario.aiCharts.axis;

/**
 * Whether a series has one colour or a colour of the palette for each point.
 */
public enum ColorMode {
    Single(false),
    PerPoint(true);

    /**
     * True only for PerPoint.
     */
    private final boolean perPoint;

    ColorMode(final boolean perPoint) {
        this.perPoint = perPoint;
    }

    public boolean isPerPoint() {
        return perPoint;
    }
}
