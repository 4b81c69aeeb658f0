/*
 * Tick interval types, each holding the Calendar field that date ticks step by.
 */
package com.soldario.aiCharts.axis;

import java.util.Calendar;

/**
 * Tick interval types.
 */
public enum IntervalType {
    /**
     * -1 is no Calendar field, and DateTickIterator rejects it.
     */
    Double(-1),
    Miliseconds(Calendar.MILLISECOND),
    Seconds(Calendar.SECOND),
    Minutes(Calendar.MINUTE),
    Hours(Calendar.HOUR),
    Days(Calendar.DATE),
    Mounth(Calendar.MONTH),
    Years(Calendar.YEAR);

    protected final int calendarField;

    IntervalType(final int value) {
        this.calendarField = value;
    }
}
