package com.soldario.aiCharts.axis;

/**
 * Told which parts of the chart changed: 16 for the series list.
 */
public interface ItemListener {
    /**
     * The flags may be combined, so test them with a mask.
     */
    void onFlagChanged(int flags);
}
