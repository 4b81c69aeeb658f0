package com.soldario.aiCharts.axis;

/** Defines type of tick line drawing. */
public enum TickPosition {
    /** lines will not be drawn */
    None,
    /** lines will be drawn inside the axis */
    Inner,
    /** lines will be drawn outside of axis */
    Outer,
    /** lines will be crossing the axis */
    Cross
}
