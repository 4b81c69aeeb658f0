package com.soldario.aiCharts.axis;

/**
 * Told when the chart has changed and must be drawn again.
 */
public interface ChartListener {
    /**
     * Not called while the chart is drawing.
     */
    void onChartChanged();
}
