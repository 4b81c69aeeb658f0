package com.soldario.aiCharts.axis;

import android.graphics.PointF;
import android.graphics.Rect;

import com.soldario.aiCharts.common.Placement;

final class AlignUtils {
    private AlignUtils() {
    }

    /**
     * Places a box of the size in the rectangle: the alignment holds the horizontal placement's
     * ordinal in its low four bits and the vertical one's in the next four; out gets the top left.
     */
    static void align(final Rect rect, final float width, final float height, final int alignment, final PointF out) {
        // Each placement is read from its 4 bits, giving ordinals 0 to 15. An ordinal past the
        // Placement constants throws.
        out.x = rect.left + offset(rect.width() - width, Placement.values()[alignment & 15]);
        out.y = rect.top + offset(rect.height() - height, Placement.values()[(alignment >> 4) & 15]);
    }

    /**
     * Example: room 10 gives 5 for Center, 10 for Far and 0 otherwise. Room is negative when the
     * box is larger, which moves a Center or Far box past the rectangle's top or left edge.
     */
    static float offset(final float room, final Placement placement) {
        switch (placement) {
            case Center:
                return room / 2;
            case Far:
                return room;
            default:
                return 0;
        }
    }
}
