package com.soldario.aiCharts.axis;

import java.text.DateFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * The Class LabelFormatter formats axis values into label text.
 */
final class LabelFormatter {
    /**
     * Shared, locale-dependent default formatters used when no custom format is set.
     */
    private static final NumberFormat numberFormat = NumberFormat.getInstance();
    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    private static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    /**
     * Reused on every call to avoid allocations, so one formatter must not be used from several
     * threads at once.
     */
    private final Date date = new Date();
    private final Object[] formatArgs = new Object[1];
    private final Axis chart;

    private boolean isDateMode = false;
    private boolean showTime = false;
    private double range;
    private Format format;
    private DateFormat dateFormatter = null;
    private NumberFormat numberFormatter = null;
    private MessageFormat messageFormatter = null;

    /**
     * Instantiates a new label formatter.
     *
     * @param chart the owner chart
     */
    public LabelFormatter(final Axis chart) {
        this.chart = chart;
    }

    /**
     * Format label value.
     *
     * @param value the value
     * @return the string
     */
    public final String format(final double value) {
        String result = "";
        // Custom formatters take priority in this order: DateFormat, NumberFormat, MessageFormat,
        // then any other Format, then the defaults.
        if (isDateMode) {
            // Date mode treats the value as epoch milliseconds; the fractional part is dropped.
            date.setTime((long) value);
            if (dateFormatter != null) {
                result = dateFormatter.format(date);
            } else if (messageFormatter != null) {
                formatArgs[0] = date;
                result = messageFormatter.format(formatArgs);
            } else if (format != null) {
                // Beware: SimpleDateFormat is not thread safe
                result = format.format(date);
            } else {
                result = showTime ? timeFormat.format(date) : dateFormat.format(date);
            }
        } else {
            if (numberFormatter != null) {
                result = numberFormatter.format(value);
            } else if (messageFormatter != null) {
                formatArgs[0] = value;
                result = messageFormatter.format(formatArgs);
            } else if (format != null) {
                result = format.format(value);
            } else {
                double newValue = 0.0d;

                // Rounds to one more decimal than the step's magnitude. For example, with a step
                // of 0.25, floor(log10 0.25) = -1, so power = 100 and 1.234 becomes 1.23; with a
                // step of 250, power = 10^3, so three decimals are kept.
                if (value != 0.0d) {

                    // A step of zero gives log10(0) = -infinity and an infinite power, so the
                    // rounding result is NaN.
                    double power = Math.floor(Math.log10(Math.abs(range)));
                    power = Math.pow(10d, Math.abs(power) + 1);

                    newValue = Math.round((value * power)) / power;
                }
                result = numberFormat.format(newValue);
            }
        }
        return result;
    }

    /**
     * Call this after the scale recalculates; otherwise the mode, the rounding range and the
     * time-versus-date choice are stale.
     */
    public final void update() {
        isDateMode = Axis.DATE_MODE == chart.getMode();
        range = chart.getScale().getStep();
        // Uses Calendar field ordering: steps finer than days (hours, minutes and so on) show the
        // time, while days and coarser show the date.
        showTime = chart.getScale().getIntervalType().calendarField > IntervalType.Days.calendarField;
    }

    /** Sets the format. */
    public final void setFormat(final Format value) {
        // Only one typed formatter is ever kept; format holds the value anyway, so an unknown
        // Format subtype is still used as the generic fallback.
        dateFormatter = null;
        numberFormatter = null;
        messageFormatter = null;

        // !WARNING: formatters are not thread safe. use MT-Safe formatters or re-init every time.

        // DateFormat and NumberFormat are subclasses of Format
        if (value instanceof DateFormat) {
            dateFormatter = (DateFormat) value;
        } else if (value instanceof NumberFormat) {
            numberFormatter = (NumberFormat) value;
        } else if (value instanceof MessageFormat) {
            messageFormatter = (MessageFormat) value;
        }
        format = value;
    }
}
