package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.soldario.aiCharts.common.Placement;

/**
 * item-description in the legend as is.
 */
public final class TextEntry extends LegendEntryBase {
    final LegendItemGroup group;

    private final TextLayout layout = new TextLayout(null);
    /**
     * The low four bits hold the horizontal placement and the next four the vertical one.
     */
    private int alignment = Placement.Near.ordinal() | Placement.Center.ordinal() << 4;

    /**
     * the constructor
     * 
     * @param grp
     *            the owner group
     * @param text
     *            the item text
     */
    protected TextEntry(final LegendItemGroup grp, final String text) {
        this.group = grp;
        layout.text = text;
    }

    /**
     * draw the text in accurate coordinates.
     * 
     * @param c
     *            the target canvas
     * @param rc
     *            the position to fill
     */
    @Override
    protected final void draw2(final Canvas c, final Rect rc) {
        // The legend's text paint is taken at each draw, so the entry must belong to a group with
        // a legend.
        layout.paint = this.group.legend.getTextPaint();

        // Empty text keeps its previous position.
        if (!TextUtils.isEmpty(this.layout.text)) {
            // rotated text swaps its width and height
            if (this.layout.rotation == 0) {
                AlignUtils.align(rc, this.layout.size.x, this.layout.size.y, this.alignment, this.layout.position);
            } else {
                AlignUtils.align(rc, this.layout.size.y, this.layout.size.x, this.alignment, this.layout.position);
            }
        }
        this.layout.draw(c);
    }

    /**
     * measure required dimensions
     * 
     * @param size
     *            the resulted size
     */
    @Override
    protected final void measure(final Point size) {
        // Measuring uses the same paint as drawing so sizes stay consistent.
        this.layout.paint = this.group.legend.getTextPaint();

        this.layout.measure();
        // Fractional sizes are truncated.
        size.set((int) layout.size.x, (int) layout.size.y);
    }
}
