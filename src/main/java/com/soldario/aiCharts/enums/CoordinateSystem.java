package com.soldario.aiCharts.enums;

/**
 * How a plot maps values to positions.
 */
public enum CoordinateSystem {
    /**
     * The only system; every Plot returns it.
     */
    Cartesian
}
