/*
 * A 20 by 20 swatch filled with a series' line colour, or with a point's own colour when it has
 * one.
 */
package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * A legend entry that shows the colour of a series or of a point.
 */
final class SeriesLegendEntry extends LegendEntryBase {
    private final Paint paint = new Paint();

    SeriesLegendEntry(final Series series) {
        paint.setColor(series.getColor());
    }

    SeriesLegendEntry(final DataPoint point) {
        // findIndex gives the point's own colour or null; null falls back to its series' colour.
        final Integer color = point.findIndex();
        paint.setColor(color != null ? color : point.getSeries().getColor());
    }

    @Override
    protected void draw2(final Canvas c, final Rect rc) {
        c.drawRect(rc, paint);
    }

    @Override
    protected void measure(final Point size) {
        size.set(20, 20);
    }
}
