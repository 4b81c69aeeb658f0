package com.soldario.aiCharts.common;

/**
 * Where something is placed along one direction.
 */
public enum Placement {
    /**
     * Used for each direction separately by RectUtils.align.
     */
    Near,
    Center,
    Far
}
