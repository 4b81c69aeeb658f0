package com.soldario.aiCharts.axis;

import android.graphics.RectF;

import com.soldario.aiCharts.common.Placement;

final class RectUtils {
    private RectUtils() {
    }

    /**
     * Places a box of the size in the rectangle and writes its bounds to out.
     */
    static void align(final RectF rect, final int width, final int height, final Placement alignX, final Placement alignY, final RectF out) {
        // Works on the spare room, the rect's size less the box's. A box larger than rect gives a
        // negative room.
        final float left = rect.left + AlignUtils.offset(rect.width() - width, alignX);
        final float top = rect.top + AlignUtils.offset(rect.height() - height, alignY);
        out.set(left, top, left + width, top + height);
    }
}
