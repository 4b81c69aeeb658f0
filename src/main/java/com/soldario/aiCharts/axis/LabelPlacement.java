package com.soldario.aiCharts.axis;

/** The Enum LabelPlacement. */
public enum LabelPlacement {
    /** The labels in outside of plot area. */
    Outside,
    /** The labels in center of plot area. */
    Center,
    /** The labels and inside of plot area. */
    Inside
}
