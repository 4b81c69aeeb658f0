package com.soldario.aiCharts.axis;

import android.graphics.Rect;

import com.soldario.aiCharts.enums.CoordinateSystem;

/**
 * A plot: the rectangle the series are drawn in, the larger one that takes touches, and the
 * horizontal and vertical axes.
 */
public class Plot {
    /**
     * Both axes are built with this same instance, so it is changed in place by layout and never
     * replaced.
     */
    final Rect bounds = new Rect();
    final Rect hitBounds = new Rect();
    private final Axis xAxis = new Axis(AnchorPosition.Bottom, bounds);
    private final Axis yAxis = new Axis(AnchorPosition.Left, bounds);

    public CoordinateSystem getCoordinateSystem() {
        return CoordinateSystem.Cartesian;
    }

    public final Rect getHitBounds() {
        return hitBounds;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final Axis getXAxis() {
        return xAxis;
    }

    public final Axis getYAxis() {
        return yAxis;
    }
}
