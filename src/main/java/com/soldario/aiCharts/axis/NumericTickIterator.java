package com.soldario.aiCharts.axis;

/**
 * Helps iterate ticks over the range of values.
 */
final class NumericTickIterator implements TickIterator {
    private final double end;
    private final double stepSize;
    private double current; // current ticks tm value. no protection against loss of accuracy

    /**
     * Instantiates a new ticks iterator.
     *
     * @param min min range value
     * @param max max range value
     * @param step the step
     */
    public NumericTickIterator(final double min, final double max, final double step) {
        // The first tick is the first step multiple at or above min.
        this.current = MathUtils.ceilTo(min, step);
        this.end = max;
        this.stepSize = step;
    }

    @Override
    public final double getValue() {
        return current;
    }

    @Override
    public final boolean hasNext() {
        // Advances before testing, and a tick equal to max is included; repeated addition can
        // drift by floating-point error.
        current += stepSize;
        return current <= end;
    }
}
