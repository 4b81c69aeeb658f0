package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.soldario.aiCharts.common.Placement;

/**
 * Strip line renderer.
 */
public final class BandRenderer {
    private double start = Double.NaN;
    private double end = Double.NaN;
    private double step = Double.POSITIVE_INFINITY;
    private double spacing = 0d;
    private Drawable background = null;
    private Paint linePaint = new Paint();

    private String label = null;
    private Placement labelAlignX = Placement.Center;
    private Placement labelAlignY = Placement.Center;
    private Paint labelPaint = new Paint();

    /** Instantiates a new band renderer. */
    public BandRenderer() {
        this.linePaint.setColor(Color.argb(100, 255, 255, 255));
        this.linePaint.setAntiAlias(true);
    }

    /**
     * Draws bands from begin, each step long, repeating every spacing until finish. A spacing of
     * zero draws a single band.
     */
    protected final void draw(final Canvas canvas, final Rect bounds, final Axis chart) {
        final Rect stripRect = new Rect();
        final Rect labelRect = new Rect();
        final RectF out = new RectF(bounds);

        // drawing of background and label
        final AxisScale scale = chart.getScale();
        // endY selects a vertical layout, where values run along Y; otherwise they run along X.
        final boolean horizontal = chart.getAxis().endY;

        // the label is drawn only for non-empty text
        boolean hasLabel = !TextUtils.isEmpty(label);

        // calculate range
        double begin = Double.isNaN(start) ? scale.getVisibleMin() : start;
        double finish = Double.isNaN(end) ? scale.getVisibleMax() : end;
        double step = this.step;
        // With no step set, one band covers the whole start-to-finish range.
        if (Double.isInfinite(step)) {
            // define band's size. full range is the default
            step = finish - begin;
        }
        // pre-measuring of label size
        if (hasLabel) {
            labelPaint.getTextBounds(label, 0, label.length(), labelRect);
        }

        // define ranges and draw
        while (begin < finish) {
            // scaled values. 0..1
            final double vBegin = scale.scaleValue(begin);
            final double vEnd = scale.scaleValue(begin + step);
            out.set(bounds); // get band's base as a template
            // adjust rect on shifted edges
            if (horizontal) { // by Y. decide what edge we need to adjust(top or bottom)
                // A non-inverted vertical axis grows upward from the bottom edge.
                if (chart.isInverted()) { // using TOP edge
                    out.top = (float) (bounds.top + vBegin * bounds.height());
                    out.bottom = (float) (bounds.top + vEnd * bounds.height());
                } else {
                    out.bottom = (float) (bounds.bottom - vBegin * bounds.height());
                    out.top = (float) (bounds.bottom - vEnd * bounds.height());
                }
            } else { // by X. decide what edge we need to adjust(Left or Right)
                if (chart.isInverted()) { // using Right edge
                    out.right = (float) (bounds.right - vBegin * bounds.width());
                    out.left = (float) (bounds.right - vEnd * bounds.width());
                } else {
                    out.left = (float) (bounds.left + vBegin * bounds.width());
                    out.right = (float) (bounds.left + vEnd * bounds.width());
                }
            }

            // fill Background
            if (background == null) {
                canvas.drawRect(out, linePaint);
            } else {
                out.round(stripRect);
                background.setBounds(stripRect);
                background.draw(canvas);
                // shrink box
                background.getPadding(stripRect);
                out.left += stripRect.left;
                out.top += stripRect.top;
                out.right -= stripRect.right;
                out.bottom -= stripRect.bottom;
            }
            // localize bounding box
            if (hasLabel) {
                // Replaces out with the label's box aligned inside the band; out is reset at the
                // top of the next iteration.
                RectUtils.align(out, labelRect.width(), labelRect.height(), labelAlignX, labelAlignY, out);
                // draw: text anchored at bottom-left point
                canvas.drawText(label, out.left, out.bottom, labelPaint);
            }

            // next strip line
            if (spacing == 0d) {
                break;
            }
            begin += spacing;
        }
    }
}
