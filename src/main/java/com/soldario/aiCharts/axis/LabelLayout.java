package com.soldario.aiCharts.axis;

/**
 * The Enum LabelLayout.
 */
public enum LabelLayout {
    /** All labels placed in one LINE. */
    Default,
    /** The labels spans over several lines. */
    MultiRows
}
