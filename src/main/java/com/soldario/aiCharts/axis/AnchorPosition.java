/*
 * Axis anchor positions, each carrying two flags; the band renderer reads endY to decide whether
 * strips run along the Y direction.
 */
package com.soldario.aiCharts.axis;

/** The anchor position. */
public enum AnchorPosition {
    Left(false, true),
    Top(false, false),
    HorizontalCenter(true, false),
    VerticalCenter(false, true),
    Right(true, true),
    Bottom(true, false);

    protected final boolean endX;
    protected final boolean endY;

    private AnchorPosition(final boolean endX, final boolean endY) {
        this.endX = endX;
        this.endY = endY;
    }
}
