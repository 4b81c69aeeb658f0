package com.soldario.aiCharts.axis;

public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Expects min <= max. Otherwise min wins: clamp(5, 10, 0) gives 10.
     */
    public static double clamp(final double value, final double min, final double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(final int value, final int min, final int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The smallest multiple of step that is not below value.
     */
    public static double ceilTo(final double value, final double step) {
        // ceilTo(7, 5) is 10 and floorTo(7, 5) is 5. A step of 0 gives NaN.
        return Math.ceil(value / step) * step;
    }

    /**
     * The largest multiple of step that is not above value.
     */
    public static double floorTo(final double value, final double step) {
        return Math.floor(value / step) * step;
    }

    /**
     * The origin within [min, max]; without an origin (NaN), max, so the newest values show.
     */
    public static double alignOrigin(final double origin, final double min, final double max) {
        // alignOrigin(NaN, 0, 100) is 100, and alignOrigin(150, 0, 100) is also 100.
        return Double.isNaN(origin) ? max : clamp(origin, min, max);
    }
}
