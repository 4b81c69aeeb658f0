package com.soldario.aiCharts.axis;

/**
 * Merges an element into an accumulator and returns the accumulator.
 */
public interface Merger {
    /**
     * Callers pass null to start a new accumulator.
     */
    Object merge(Object element, Object accumulator);
}
