package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * An area of a chart: a plot whose axes are fitted to the chart's series, which it draws.
 */
public class ChartArea extends Plot {
    private static final int GAP = 4;

    private final ItemListener refresher = new RefreshOnChangeListener(this);
    private Chart owner;

    /**
     * The refresher leaves the old chart before joining the new one, so one area never gets item
     * events from two charts. A null owner just detaches it.
     */
    protected void setOwner(final Chart owner) {
        if (this.owner != null) {
            this.owner.removeListener(refresher);
        }
        this.owner = owner;
        getXAxis().setOwner(owner);
        getYAxis().setOwner(owner);
        if (owner != null) {
            owner.addListener(refresher);
        }
    }

    void invalidate(final int flags) {
        if (owner != null) {
            owner.invalidate(flags);
        }
    }

    /**
     * Fits the axes to the values of the series and places the plot in the space, leaving room
     * for the labels.
     */
    void layout(final Rect space, final List<?> series, final boolean hitTestEnabled) {
        // Both ranges cover the points of every series. With no points they stay empty.
        final DataRange xRange = new DataRange();
        final DataRange yRange = new DataRange();
        for (final Object element : series) {
            final Series line = (Series) element;
            for (final DataPoint point : line.getPoints()) {
                xRange.include(point.getX());
                yRange.include(point.getValue(line.getSeriesType().labelValueIndex));
            }
        }
        // An empty range has size Double.MAX_VALUE, not 0, so only a flat line gets here. For
        // example, values all 5 become 4.5 to 5.5.
        if (!yRange.isEmpty() && yRange.getSize() == 0) {
            // A flat line gets a range of one around its value.
            yRange.include(yRange.getMin() - 0.5);
            yRange.include(yRange.getMax() + 0.5);
        }
        getXAxis().setDataRange(xRange);
        getYAxis().setDataRange(yRange);

        // Label room plus a gap on each side, at the left and bottom. At the top there is half a
        // line of label text, and at the right one gap.
        final int left = getYAxis().labelRoom() + 2 * GAP;
        final int bottom = getXAxis().labelRoom() + 2 * GAP;
        final int top = (int) getYAxis().textPaint.getTextSize() / 2;
        bounds.set(space.left + left, space.top + top, space.right - GAP, space.bottom - bottom);
        // Touches cover the whole space, labels included. When hit testing is off, the empty
        // rectangle covers none.
        if (hitTestEnabled) {
            hitBounds.set(space);
        } else {
            hitBounds.setEmpty();
        }
    }

    void draw(final Canvas canvas, final List<?> series) {
        getYAxis().draw(canvas, bounds);
        getXAxis().draw(canvas, bounds);
        for (final Object element : series) {
            ((Series) element).draw(canvas, this);
        }
    }
}
