package com.soldario.aiCharts.axis;

import java.util.Calendar;

/**
 * The Class DateTickIterator. Help create and align ticks in range.
 */
final class DateTickIterator implements TickIterator {
    private final Calendar current;     // current ticks tm value
    private final Calendar end;
    private final int field;
    private final int stepSize;         // StepValue

    /**
     * Instantiates a new date tick iterator.
     *
     * @param start start of range
     * @param end end of date range (date number of millis since January 1, 1970, 00:00:00 GMT)
     * @param step the step
     * @param field the Calendar field constant
     */
    public DateTickIterator(final double start, final double end, final int step, final int field) {
        // Uses the default time zone, so alignment follows local calendar boundaries.
        this.end = Calendar.getInstance();

        current = DateTickIterator.alignCalendar(start, field);
        this.end.setTimeInMillis((long) end);
        stepSize = step;
        this.field = field;
    }

    // Calculate next aligned value in range for an interval
    private static Calendar alignCalendar(final double min, final int field) { // field active calendar field
        final Calendar value = Calendar.getInstance(); // aligned value
        final Calendar tmp = Calendar.getInstance();

        tmp.setTimeInMillis((long) min);
        // The base is epoch 0 in local time, so fields that are not copied keep their epoch
        // values, not zero.
        value.setTimeInMillis(0);
        // set start value with precision to the set field: copies the fields from it up to the year
        switch (field) {
            case -1:
                throw new IllegalArgumentException("intervalType");
            // Each case intentionally falls through to the next, copying every coarser field down
            // to the year.
            case Calendar.MILLISECOND:
                value.set(Calendar.MILLISECOND, tmp.get(Calendar.MILLISECOND));
            case Calendar.SECOND:
                value.set(Calendar.SECOND, tmp.get(Calendar.SECOND));
            case Calendar.MINUTE:
                value.set(Calendar.MINUTE, tmp.get(Calendar.MINUTE));
            case Calendar.HOUR:
                // HOUR is the 12-hour field, so the hour of the day is copied, with min's AM/PM.
                value.set(Calendar.HOUR_OF_DAY, tmp.get(Calendar.HOUR_OF_DAY));
            case Calendar.DATE:
                value.set(Calendar.DATE, tmp.get(Calendar.DATE));
            case Calendar.MONTH:
                value.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
            case Calendar.YEAR:
                value.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
                break;
            default:
                break;
        }
        if (value.getTimeInMillis() < min) {
            value.add(field, 1);
        }
        return value;
    }

    @Override
    public final double getValue() {
        return current.getTimeInMillis();
    }

    @Override
    public final boolean hasNext() {
        // Advances before testing, so getValue gives the first tick before the first call and the
        // end itself is excluded.
        current.add(field, stepSize);
        return current.before(end);
    }
}
