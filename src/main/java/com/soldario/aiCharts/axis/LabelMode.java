package com.soldario.aiCharts.axis;

/** Various label modes. */
public enum LabelMode {
    /** The range labels. */
    RangeLabels,
    /** The series labels. */
    SeriesLabels,
    /** The hybrid labels. */
    HybridLabels,
    /** The no labels. */
    NoLabels
}
