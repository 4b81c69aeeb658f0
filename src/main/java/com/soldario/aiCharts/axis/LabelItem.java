package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.soldario.aiCharts.common.Placement;

import java.util.Date;

/**
 * The Class LabelItem.
 */
public final class LabelItem {
    public final String text;
    public final double value;     // axis value

    protected float x, y; // location on a chart
    protected int width, height; // required size

    /**
     * Instantiates a new label.
     *
     * @param text the label text
     * @param value the axis value
     */
    public LabelItem(final String text, final double value) {
        this.text = text;
        this.value = value;
    }

    /**
     * Instantiates a new label.
     *
     * @param text the label text
     * @param value the axis value
     */
    public LabelItem(final String text, final Date value) {
        this(text, value.getTime());
    }

    /**
     * Moves the label's top-left corner so the anchor sits at its right or bottom edge (Near), its
     * middle (Center) or its left or top edge (Far). Call measure first, since width and height
     * start at zero.
     */
    protected final void align(final float anchorX,
                               final float anchorY,
                               final Placement alignX,
                               final Placement alignY) {
        switch (alignX) {
            case Near:
                x = anchorX - width;
                break;
            case Center:
                // Integer division: an odd width of 7 shifts by 3, not 3.5.
                x = anchorX - width / 2;
                break;
            case Far:
                x = anchorX;
                break;
        }
        switch (alignY) {
            case Near:
                y = anchorY - height;
                break;
            case Center:
                y = anchorY - height / 2;
                break;
            case Far:
                y = anchorY;
                break;
        }
    }

    /**
     * Empty or null text measures as 0x0, so such a label takes no space in layout.
     */
    protected final void measure(final Axis chart) {
        if (TextUtils.isEmpty(text)) {
            width = 0;
            height = 0;
        } else{
            // Both sizes are truncated to whole pixels; the height is the font size, not the
            // bounds of the glyphs.
            width = (int) chart.textPaint.measureText(text);
            height = (int) chart.textPaint.getTextSize();
        }
    }

    /**
     * Draw label.
     *
     * @param chart the chart
     * @param canvas the canvas
     */
    protected final void draw(final Axis chart, final Canvas canvas) {
        // 1. Draw the label.
        // 2. Adjust based on baseline for alignment on the tick line.
        canvas.drawText(text, x, y - chart.textPaint.ascent(), chart.textPaint);
    }
}
