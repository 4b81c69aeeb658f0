package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.soldario.aiCharts.common.Placement;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis of a plot: its scale, the kind of values (numbers or dates), the labels at its ticks
 * and any custom labels, and the paints of its labels, its line and its grid.
 */
public class Axis {
    public static final ValueType DATE_MODE = ValueType.Date;

    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final AxisScale scale = new AxisScale(this);
    private final LabelFormatter formatter = new LabelFormatter(this);
    private final List<LabelItem> customLabels = new ArrayList<LabelItem>();
    private final DataRange span = new DataRange();
    private final AnchorPosition position;
    private final Rect viewport;
    private ValueType mode = ValueType.Double;
    private LabelMode labelMode = LabelMode.RangeLabels;
    private boolean gridVisible = false;
    private Chart owner;

    Axis(final AnchorPosition position, final Rect viewport) {
        this.position = position;
        this.viewport = viewport;
        // The label text is 14 px, white, since TextPaint sizes are in pixels.
        textPaint.setTextSize(14);
        textPaint.setColor(0xFFFFFFFF);
        linePaint.setColor(0xFFFFFFFF);
        gridPaint.setColor(0xFF808080);
    }

    void setOwner(final Chart owner) {
        this.owner = owner;
    }

    public final AxisScale getScale() {
        return scale;
    }

    public final ValueType getMode() {
        return mode;
    }

    /**
     * Where the axis is: Bottom for the horizontal axis, Left for the vertical one.
     */
    public final AnchorPosition getAxis() {
        return position;
    }

    public final boolean isInverted() {
        return scale.isInverted();
    }

    /**
     * The rectangle of the plot this axis measures.
     */
    public final Rect getViewport() {
        return viewport;
    }

    public final DataRange getSpan() {
        return span;
    }

    public final boolean isAutoSpan() {
        return false;
    }

    public final void invalidate() {
        if (owner != null) {
            // No owner is set before setOwner, so changes made before then cause no redraw.
            owner.invalidate(1);
        }
    }

    /**
     * Sets the format of the labels.
     */
    public final void setLabelFormat(final Format format) {
        formatter.setFormat(format);
        invalidate();
    }

    /**
     * Sets the kind of values: numbers or dates (milliseconds).
     */
    public final void setValueType(final ValueType value) {
        mode = value;
        // The scale is recalculated before the redraw so that the new kind of values is used when
        // drawing.
        scale.recalculate();
        invalidate();
    }

    /**
     * Sets which labels are shown.
     */
    public final void setLabelMode(final LabelMode value) {
        labelMode = value;
        invalidate();
    }

    /**
     * Shows or hides the grid lines at the ticks.
     */
    public final void setGridVisible(final boolean visible) {
        gridVisible = visible;
        invalidate();
    }

    /**
     * Sets the colour of the grid lines.
     */
    public final void setGridColor(final int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    /**
     * The custom labels, shown besides the labels at the ticks.
     */
    public final List<LabelItem> getCustomLabels() {
        return customLabels;
    }

    /**
     * The paint of the labels.
     */
    public final Paint getTextPaint() {
        return textPaint;
    }

    /**
     * The paint of the axis line.
     */
    public final Paint getLinePaint() {
        return linePaint;
    }

    /**
     * The paint of the grid lines.
     */
    public final Paint getGridPaint() {
        return gridPaint;
    }

    private boolean vertical() {
        return position.endY;
    }

    /**
     * The pixel of the value on the plot.
     */
    final float toPixel(final double value, final Rect plot) {
        final double fraction = scale.scaleValue(value);
        // Screen y grows downward, so on a vertical axis fraction 0 lands on the plot's bottom and
        // 1 on its top. Example: a plot from y 100 to 300 puts 0.25 at 250, and a horizontal plot
        // from x 50, 200 wide, puts it at 100.
        return (float) (vertical() ? plot.bottom - fraction * plot.height() : plot.left + fraction * plot.width());
    }

    /**
     * Sets the range of the data on this axis.
     */
    final void setDataRange(final DataRange data) {
        // An empty range leaves the bounds as they were.
        if (!data.isEmpty()) {
            scale.setBounds(data.getMin(), data.getMax());
        }
    }

    /**
     * The labels at the ticks within the visible range, then the custom labels, measured.
     */
    private List<LabelItem> labels() {
        final List<LabelItem> labels = new ArrayList<LabelItem>();
        if (labelMode != LabelMode.NoLabels) {
            formatter.update();
            final TickIterator ticks = scale.createTickIterator();
            // A do-while reads the iterator's current value before calling hasNext, so the first
            // tick is taken even when hasNext is false at once.
            do {
                final double value = ticks.getValue();
                // Ticks outside the visible range get no label.
                if (scale.isInRange(value)) {
                    labels.add(new LabelItem(formatter.format(value), value));
                }
            } while (ticks.hasNext());
        }
        // Custom labels are added even with NoLabels and are not checked against the range.
        labels.addAll(customLabels);
        for (final LabelItem label : labels) {
            // Measured on every call, so the sizes follow the current text paint.
            label.measure(this);
        }
        return labels;
    }

    /**
     * The room the labels need beside the plot: their widest width on a vertical axis, their
     * height on a horizontal one.
     */
    final int labelRoom() {
        // Zero when there are no labels.
        int room = 0;
        for (final LabelItem label : labels()) {
            room = Math.max(room, vertical() ? label.width : label.height);
        }
        return room;
    }

    final void draw(final Canvas canvas, final Rect plot) {
        // The labels are built and measured again on every draw.
        final List<LabelItem> labels = labels();
        for (final LabelItem label : labels) {
            final float at = toPixel(label.value, plot);
            if (vertical()) {
                if (gridVisible) {
                    canvas.drawLine(plot.left, at, plot.right, at, gridPaint);
                }
                // On a vertical axis, labels sit 4 px left of the plot at their value's height; on
                // a horizontal axis, 4 px below it.
                label.align(plot.left - 4, at, Placement.Near, Placement.Center);
            } else {
                if (gridVisible) {
                    canvas.drawLine(at, plot.top, at, plot.bottom, gridPaint);
                }
                label.align(at, plot.bottom + 4, Placement.Center, Placement.Far);
            }
            label.draw(this, canvas);
        }
        // The axis line comes after the grid and labels, so it is drawn over them.
        if (vertical()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, linePaint);
        } else {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, linePaint);
        }
    }
}
