package com.soldario.aiCharts.axis;

/**
 * The Interface ChangeListener.
 */
public interface ChangeListener {
    /**
     * The on changed event. Gets caused on any objects changed.
     *
     * @param n the new value, or null
     * @param o the old value, or null
     * @param i the index
     */
    void onChanged(Object n, Object o, int i);
}
