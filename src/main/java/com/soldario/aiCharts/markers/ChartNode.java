package com.soldario.aiCharts.markers;

/**
 * A marker that a chart shows, with a title for its legend entry.
 */
public abstract class ChartNode {
    /**
     * Fixed at construction; subclasses pass it through super.
     */
    private final String title;

    protected ChartNode(final String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
}
