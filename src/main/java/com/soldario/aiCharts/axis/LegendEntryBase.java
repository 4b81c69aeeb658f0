package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * legend entry wrapper
 */
public abstract class LegendEntryBase {

    /**
     * draw the entry
     * 
     * @param c
     *            the target canvas
     * @param rc
     *            the position in which entry should be fit
     */
    protected abstract void draw2(Canvas c, final Rect rc);

    /**
     * measure the size required for entry
     * 
     * @param size
     *            the size result
     */
    protected abstract void measure(Point size);
}
