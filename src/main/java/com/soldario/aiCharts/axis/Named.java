package com.soldario.aiCharts.axis;

/**
 * An element of a {@link SeriesCollection}, found by its name.
 */
public interface Named {
    /**
     * May be null for a series defined without a name.
     */
    String getName();

    void setName(String name);
}
