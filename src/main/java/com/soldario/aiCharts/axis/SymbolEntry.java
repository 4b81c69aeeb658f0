/*
 * Legend entry for a text marker: a square cell sized from at most three characters of the marker
 * text, filled with the marker's background and with the text drawn on top. measure stores the
 * text bounds in a field that draw reuses for vertical placement, so measure must come first.
 */
package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.soldario.aiCharts.markers.TextItem;

final class SymbolEntry extends LegendEntryBase {
    private final TextItem item;
    /**
     * Text bounds from the last measure, reused by draw.
     */
    private final Rect bounds = new Rect();

    public SymbolEntry(final TextItem item) {
        this.item = item;
    }

    @Override
    protected final void draw2(final Canvas c, final Rect rc) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        this.item.getBackground().setBounds(rc);
        this.item.getBackground().draw(c);

        final int x = rc.centerX();
        // Baseline half the text height below the cell center centers the text vertically; x is
        // the center, so horizontal centering relies on the text paint's alignment.
        final int y = rc.centerY() + this.bounds.height() / 2;

        c.drawText(this.item.getText(), x, y, this.item.getTextPaint());
    }

    @Override
    protected final void measure(final Point size) {
        String txt = this.item.getText();
        if (txt.length() > 3) {
            // measure at most three characters
            txt = txt.substring(0, 3);
        }

        this.item.getTextPaint().getTextBounds(txt, 0, txt.length(), this.bounds);
        // Square side is the larger text dimension plus 5: bounds 30 wide and 12 high give 35 by
        // 35.
        final int s = Math.max(this.bounds.height(), this.bounds.width()) + 5;
        size.set(s, s);
    }
}
