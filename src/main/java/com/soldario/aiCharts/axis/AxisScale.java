package com.soldario.aiCharts.axis;

import java.util.Calendar;
import java.util.Date;

/**
 * The AxisScale controls scale segment for axis. Manage ranges. Calculate metrics for scaling of values to the plot.
 */
public final class AxisScale {
    /**
     * Candidate mantissas in ascending order; the first one that is at least the fraction wins.
     */
    private static final double[] niceSteps = new double[]{ // [1..10) so nice steps in decimal order
        1, 2, 2.5, 5, 10 };
    /**
     * Months are taken as 30 days and years as 365 days; these lengths are approximate, not
     * calendar-exact.
     */
    private static final double[] unitMillis = new double[]{ // intervals in milliseconds
            1, 1000, 60000, 3600000, 86400000, 2592000000.0, 31536000000.0 };
    /**
     * Must stay parallel to unitMillis, index for index.
     */
    private static final int[] calendarFields = new int[]{ // matching calendar fields
        Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE,
        Calendar.HOUR, Calendar.DATE, Calendar.MONTH, Calendar.YEAR };
    private final Axis chart;
    private Double minOverride = null;
    private Double maxOverride = null;
    private Double stepOverride = null;
    private IntervalType intervalType = null;
    private double maxSpan = Double.NaN;            // an auto-range size. NaN means that fillAuto is OFF
    private double origin = Double.NaN;             // where to align the visible range in fillAuto mode
    private double minBound = 0d;
    private double maxBound = 0d;
    private double minValue = 0d;                   // min data value or custom
    private double maxValue = 0d;                   // max data value or custom
    private double visibleMin = 0d;                 // min watching range
    private double visibleMax = 1d;                 // max watching range
    private double step = 1d;                       // size value for one tick scale
    private int stepType = 0;                       // the ticks step calendar type for date mode
    private int divisions = 4;                      // required axis ticks
    private double padMode = -2;                    // range padding: 0 = off, +X = fixed padding, -2 = auto span if enabled, other negative = align to step
    private boolean inverted = false;               // reflect size and position of the plot
    private double offset = 0d;
    private double span = 1d;
    private double scale = 1d;

    /**
     * Instantiates a new axis scale.
     *
     * @param chart the Axis
     */
    protected AxisScale(final Axis chart) {
        this.chart = chart;
    }

    /**
     * Picks the largest unit not exceeding step and stores the rounded count of that unit in
     * result[0] and the Calendar field in result[1]. A step below 1 ms leaves result unchanged.
     */
    private static void chooseStep(final double step, final int[] result) {
        // iterate over intervals from the largest one
        for (int index = unitMillis.length - 1; index >= 0; index--) {
            if (step >= unitMillis[index]) {
                double divider = unitMillis[index];
                double normalizedStep = step / divider;
                normalizedStep = AxisScale.niceNumber(normalizedStep);

                // return
                result[0] = (int) normalizedStep;
                result[1] = calendarFields[index];
                break;
            }
        }
    }

    /**
     * Rounds up to 1, 2, 2.5, 5 or 10 times a power of ten. For example, 37 gives power 10 and
     * fraction 3.7, so the result is 50. A non-positive input yields NaN.
     */
    private static double niceNumber(final double number) {
        // Return a "nice" number approximately equal to the given one.
        // [1..10) so in decimal order

        final double power = Math.pow(10, Math.floor(Math.log10(number))); // decimal magnitude
        final double fraction = number / power; // get fractional part
        double nice = number;
        // search for simplest integers
        for (final double niceStep : AxisScale.niceSteps) {
            if (fraction <= niceStep) {
                nice = niceStep * power;
                break;
            }
        }
        return nice;
    }

    /**
     * Sets the origin alignment for axis fillAuto range. Has no effect while the max span is NaN.
     *
     * @param origin the original point with plot
     */
    public final void setOrigin(final double origin) {
        // Origin only matters in auto-range mode, which is active when maxSpan is not NaN; equal
        // values skip a relayout.
        if (Double.isNaN(maxSpan) || this.origin == origin) {
            return;
        }
        // apply
        this.origin = origin;

        recalculate();
        chart.invalidate();
    }

    /**
     * Sets the bounds and recalculates the scale.
     *
     * @param minValue the min value
     * @param maxValue the max value
     */
    protected final void setBounds(final double minValue, final double maxValue) {
        this.minBound = minValue;
        this.maxBound = maxValue;
        recalculate();
        chart.invalidate();
    }

    public final void setIntervalType(final IntervalType value) {
        if (intervalType == value) {
            return;
        }
        intervalType = value;
        recalculate();
        chart.invalidate();
    }

    /** Sets the min override. */
    public final void setMinOverride(final Double value) {
        minOverride = value;
        recalculate();
        chart.invalidate();
    }

    /** Sets the step override. with the particular step type for date mode */
    public final void setStepWithType(final Double step2, final IntervalType type) {
        this.stepOverride = step2;
        this.intervalType = type;
        recalculate();
        chart.invalidate();
    }

    /** Sets the range values. */
    public final void setRange(final Date min, final Date max) {
        final double minValue = (min).getTime();
        final double maxValue = max.getTime();
        minOverride = minValue;
        maxOverride = maxValue;

        recalculate();
        chart.invalidate();
    }

    /** Sets the inverted. */
    public final void setInverted(final boolean value) {
        if (inverted == value) {
            return;
        }
        inverted = value;

        recalculate();
        chart.invalidate();
    }

    /**
     * Gets a value indicating whether the plot draws mirrored.
     *
     * @return Boolean indicating if the plot draws mirrored
     */
    public final boolean isInverted() {
        return inverted;
    }

    /**
     * Gets the min value.
     *
     * @return the min value
     */
    public final double getMinValue() {
        return minValue;
    }

    /**
     * Scale value.
     *
     * @param value the value
     * @return the double
     */
    public final double scaleValue(final double value) { // calculate value's coordinate
        return scale * (value - offset);
    }

    /** Sets the max override. */
    public final void setMaxOverride(final Double value) {
        maxOverride = value;
        recalculate();
        chart.invalidate();
    }

    /**
     * Gets the max value.
     *
     * @return the max value
     */
    public final double getMaxValue() {
        return maxValue;
    }

    /** Sets the step override. */
    public final void setStepOverride(final Double step2) {
        this.stepOverride = step2;
        recalculate();
        chart.invalidate();
    }

    /**
     * Checks if is in range.
     *
     * @param value the value in axis scale
     * @return true, if is in range
     */
    public final boolean isInRange(final double value) {
        return value >= visibleMin && value <= visibleMax;
    }

    /**
     * Gets the range of the data values.
     *
     * @return the range of data
     */
    public final double getRange() {
        return maxValue - minValue;
    }

    /**
     * Gets the min value of data in visible range.
     *
     * @return the min value of data
     */
    public final double getVisibleMin() {
        return visibleMin;
    }

    /**
     * Gets the max value of data in visible range.
     *
     * @return the max value of data in visible range
     */
    public final double getVisibleMax() {
        return visibleMax;
    }

    /**
     * Gets the step which used to create ticks for numeric mode.
     *
     * @return the step
     */
    public final double getStep() {
        return step;
    }

    /**
     * Gets the step which used to create ticks, in milliseconds for date mode.
     *
     * @return the step
     */
    protected final double getScaledStep() {
        // Converts the calendar step count to milliseconds using the same approximate unit lengths
        // as unitMillis.
        if (chart.getMode() == Axis.DATE_MODE) {
            // if date mode use unix timestamp
            switch (stepType) {
                case Calendar.YEAR:
                    return step * 31536000000.0;
                case Calendar.MONTH:
                    return step * 2592000000.0;
                case Calendar.DATE:
                    return step * 86400000;
                case Calendar.HOUR:
                    return step * 3600000;
                case Calendar.MINUTE:
                    return step * 60000;
                case Calendar.SECOND:
                    return step * 1000;
                case Calendar.MILLISECOND:
                    return step;
                default:
                    break;
            }
        }
        return step;
    }

    /**
     * Gets the interval type.
     *
     * @return the interval type
     */
    public final IntervalType getIntervalType() {
        // Reflects the step type the last recalculate chose, which can differ from the requested
        // interval type.
        switch (stepType) {
            case Calendar.YEAR:
                return IntervalType.Years;
            case Calendar.MONTH:
                return IntervalType.Mounth;
            case Calendar.DATE:
                return IntervalType.Days;
            case Calendar.HOUR:
                return IntervalType.Hours;
            case Calendar.MINUTE:
                return IntervalType.Minutes;
            case Calendar.SECOND:
                return IntervalType.Seconds;
            case Calendar.MILLISECOND:
                return IntervalType.Miliseconds;
            default:
                return IntervalType.Double;
        }
    }

    public final Double getOrigin() {
        return origin;
    }

    /**
     * Gets the max span.
     *
     * @return the max span
     */
    public final Double getMaxSpan() {
        return maxSpan;
    }

    /**
     * The range is automatic unless both ends are overridden.
     */
    protected final boolean isAutoRange() {
        return minOverride == null || maxOverride == null;
    }

    /**
     * The order matters: the step is computed first, because padding may snap the ends to it; the
     * visible range is then derived and gives offset and scale. A zero visible span makes scale
     * infinite.
     */
    protected final void recalculate() {
        // Computes the value range, the visible range, the tick step and the scaling factors.

        final int[] tmpStep = new int[2]; // calculated step and its calendar field
        double newScale;
        boolean dateMode = chart.getMode() == Axis.DATE_MODE;

        double min = minOverride == null ? minBound : minOverride;
        double max = maxOverride == null ? maxBound : maxOverride;
        // evenly spread from min to max onto an axis
        double step = (max - min) / (double) divisions;
        int stepType = -1; // some invalid type
        // check if custom step is set
        if (stepOverride != null) {
            step = stepOverride;
            if (dateMode) {
                // A custom date step without an interval type is read as milliseconds.
                stepType = intervalType == null ? Calendar.MILLISECOND : intervalType.calendarField;
            }
        } else if (dateMode) {
            AxisScale.chooseStep(step, tmpStep); // find appropriate date interval
            step = tmpStep[0];
            stepType = tmpStep[1];
        } else {
            step = AxisScale.niceNumber(step);
        }
        // check if padding is available and we are not using manual range
        if (padMode != 0.0d) {
            if (minOverride == null || maxOverride == null) {
                final DataRange span = this.chart.getSpan();

                if (padMode < 0) {
                    // -2 widens only the non-overridden ends by the chart span, and only when auto
                    // span is on; otherwise any negative mode snaps those ends outward to step
                    // multiples.
                    if (padMode == -2 && chart.isAutoSpan()) { // Auto span
                        final double spanSize = span.getSize();

                        // A span size of MAX_VALUE means there is no usable span, so no padding is
                        // applied.
                        if (spanSize != Double.MAX_VALUE) {
                            // project span into axis
                            if (minOverride == null) {
                                min -= spanSize;
                            }
                            if (maxOverride == null) {
                                max += spanSize;
                            }
                        }
                    } else {
                        if (minOverride == null) {
                            min = MathUtils.floorTo(min, step);
                        }
                        if (maxOverride == null) {
                            max = MathUtils.ceilTo(max, step);
                        }
                    }
                } else {
                    // fixed padding
                    min -= padMode;
                    max += padMode;
                }
            }
        }
        minValue = min;
        maxValue = max;

        // check fillAuto range mode required for smoothing in merging range of data values with custom one
        if (!Double.isNaN(maxSpan)) { // Auto range
            final double spanStep = Math.min(max - min, maxSpan);

            // Shows a window of at most maxSpan inside the data range, placed by origin, and
            // re-derives the step for that window alone.
            visibleMin = MathUtils.alignOrigin(origin, min, max - spanStep);
            visibleMax = visibleMin + spanStep;

            if (dateMode) {
                AxisScale.chooseStep(spanStep / divisions, tmpStep);
                this.step = tmpStep[0];
                this.stepType = tmpStep[1];
            } else {
                // find nice step for the visible range
                this.step = AxisScale.niceNumber(spanStep / divisions);
            }
        } else { // static range
            visibleMin = min;
            visibleMax = max;
            this.step = step;
            this.stepType = stepType;
        }
        // When inverted, offset is the top value and span is negative, so scaleValue maps
        // visibleMax to 0 and visibleMin to 1.
        if (inverted) {
            offset = visibleMax;
            span = visibleMin - visibleMax;
        } else {
            offset = visibleMin;
            span = visibleMax - visibleMin;
        }
        // find scale range and factor
        newScale = 1.0d / span;
        scale = newScale;
    }

    /** Creates the tick iterator. */
    protected final TickIterator createTickIterator() {
        // Date mode truncates the step to whole calendar units.
        return chart.getMode() == Axis.DATE_MODE
            ? new DateTickIterator(visibleMin, visibleMax, (int) step, stepType)
            : new NumericTickIterator(visibleMin, visibleMax, step);
    }
}
