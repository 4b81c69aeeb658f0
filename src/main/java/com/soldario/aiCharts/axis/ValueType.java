package com.soldario.aiCharts.axis;

/** Axis value types. */
public enum ValueType {
    /** is double values. */
    Double,
    /** is System.currentTimeMillis value. */
    Date
}
