/*
 * A named series keeps its points in the order they were added and draws them as one stroked
 * polyline on a plot, clipped to the plot's bounds. Line width and colour live in its paint, and
 * setting either calls onChanged, which asks the owning chart, if any, to redraw.
 */
package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.soldario.aiCharts.d.SeriesType;

/**
 * A named series of points that a chart draws as a line in its areas.
 */
public final class Series extends DataObject implements Named {
    private final SeriesType type;
    private final DataPointCollection points = new DataPointCollection(this);
    /**
     * Anti-aliased stroke, 2 pixels wide until setLineWidth; its colour is also what legend
     * entries show.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name;
    private Chart owner;

    public Series(final String name, final SeriesType type) {
        this.name = name;
        this.type = type;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    public DataPointCollection getPoints() {
        return points;
    }

    public SeriesType getSeriesType() {
        return type;
    }

    public ColorMode getColorMode() {
        return ColorMode.Single;
    }

    public Palette getPalette() {
        // Without an owner the classic palette is used.
        return owner == null ? Palette.Classic : owner.getPalette();
    }

    /**
     * Sets the width of the line in pixels.
     */
    public void setLineWidth(final int width) {
        paint.setStrokeWidth(width);
        onChanged(0, null, width);
    }

    /**
     * Sets the colour of the line.
     */
    public void setColor(final int color) {
        paint.setColor(color);
        onChanged(0, null, color);
    }

    int getColor() {
        return paint.getColor();
    }

    protected void setOwner(final Chart owner) {
        this.owner = owner;
    }

    @Override
    protected Chart getOwner() {
        return owner;
    }

    /**
     * Draws the line through the points on the plot, with the plot's axes.
     */
    void draw(final Canvas canvas, final Plot plot) {
        final Rect bounds = plot.getBounds();
        final Path path = new Path();
        // Points are joined in insertion order, not sorted by x; the first starts the path, each
        // later one adds a segment, and no points give an empty path.
        for (int i = 0; i < points.size(); i++) {
            final DataPoint point = points.get(i);
            final float x = plot.getXAxis().toPixel(point.getX(), bounds);
            // The vertical value is the one at the series type's label index, the same one the
            // area fits its vertical range to.
            final float y = plot.getYAxis().toPixel(point.getValue(type.labelValueIndex), bounds);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.save();
        // Clipping keeps segments that fall outside the axis ranges inside the plot; save and
        // restore confine the clip to this line.
        canvas.clipRect(bounds);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
