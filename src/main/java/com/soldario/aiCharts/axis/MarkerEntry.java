/*
 * Legend entry that shows an image marker's drawable, stretched over whatever cell the legend
 * assigns.
 */
package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.soldario.aiCharts.markers.ImageItem;

final class MarkerEntry extends LegendEntryBase {
    private final ImageItem marker;

    public MarkerEntry(final ImageItem item) {
        this.marker = item;
    }

    @Override
    protected final void draw2(final Canvas c, final Rect rc) {
        // The cell may exceed 20 pixels when another group's entry at the same position is wider
        // or taller.
        marker.getDrawable().setBounds(rc);
        marker.getDrawable().draw(c);
    }

    @Override
    protected final void measure(final Point size) {
        // Fixed 20 by 20 size, independent of the drawable.
        final int s = 20;
        size.set(s, s);
    }
}
