/*
 * Holds a chart's areas, series and legends, builds them from an XML definition, and lays them out
 * and draws them inside bounds set by layout. Changes reach it through invalidate, which tells the
 * chart listeners, and through update, which first tells the item listeners the change flags. draw
 * sets a drawing flag for its whole run so that invalidate calls made meanwhile tell no one.
 * Legends are docked before the areas and shrink the space the areas share.
 */
package com.soldario.aiCharts.axis;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Xml;

import com.soldario.aiCharts.d.SeriesType;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart: its areas (the data model), its series (the renderer) and its legends. It lays them out
 * in its bounds, draws them, and tells its listeners when it changed.
 */
public class Chart {
    /**
     * Elements are cast to ChartArea in draw, so only areas belong here; renderer elements are
     * cast to Series when an area is laid out, and legends to Legend in draw.
     */
    private final ObservableList dataModel = new ObservableList(new SeriesDetachListener(this));
    private final SeriesCollection renderer = new SeriesCollection(new LabelDetachListener(this), "Series");
    private final SeriesCollection legends = new SeriesCollection(new PointDetachListener(this), "Legend");
    private final List<ChartListener> chartListeners = new ArrayList<ChartListener>();
    private final List<ItemListener> itemListeners = new ArrayList<ItemListener>();
    private final Rect bounds = new Rect();
    private Palette palette = Palette.Classic;
    private boolean hitTestEnabled = true;
    private int padding = 0;
    /**
     * True only inside draw, so any invalidate call made while drawing reaches no listener.
     */
    private boolean drawing = false;

    public Chart() {
    }

    /**
     * A chart from a definition whose elements are ChartArea, Series (attribute "name") and Legend
     * (attributes "name", "visible", "dock", "align", "background").
     */
    public Chart(final Resources res, final XmlResourceParser parser) {
        try {
            // Walks every parse event to the end of the document; only start tags are looked at,
            // and unknown element names are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                final AttributeSet attrs = Xml.asAttributeSet(parser);
                if ("ChartArea".equals(parser.getName())) {
                    dataModel.add(new ChartArea());
                } else if ("Series".equals(parser.getName())) {
                    renderer.add(new Series(attrs.getAttributeValue(null, "name"), SeriesType.LINE));
                } else if ("Legend".equals(parser.getName())) {
                    final Legend legend = new Legend();
                    legend.applyAttributes(res, attrs);
                    legends.add(legend);
                }
            }
        } catch (final Exception e) {
            // Any parse or attribute failure surfaces as one unchecked exception with its cause
            // kept.
            throw new IllegalArgumentException("Chart definition", e);
        } finally {
            // Runs on success and failure, so the parser is closed even when the definition is
            // bad.
            parser.close();
        }
    }

    public final ObservableList getDataModel() {
        return dataModel;
    }

    public final SeriesCollection getRenderer() {
        return renderer;
    }

    public final SeriesCollection getLegends() {
        return legends;
    }

    /**
     * Sets the padding around the areas, in pixels.
     */
    public final void setAreaPadding(final int value) {
        padding = value;
        invalidate(1);
    }

    public final void setHitTestEnabled(final boolean value) {
        hitTestEnabled = value;
    }

    public final void setPalette(final Palette value) {
        palette = value;
        invalidate(0);
    }

    public final Palette getPalette() {
        return palette;
    }

    public final void addChartListener(final ChartListener listener) {
        chartListeners.add(listener);
    }

    public final void removeChartListener(final ChartListener listener) {
        chartListeners.remove(listener);
    }

    public final void addListener(final ItemListener listener) {
        itemListeners.add(listener);
    }

    public final void removeListener(final ItemListener listener) {
        itemListeners.remove(listener);
    }

    /**
     * Asks for the chart to be drawn again; ignored while it is being drawn.
     */
    public final void invalidate(final int flags) {
        if (!drawing) {
            // Iterates a copy, so a listener may add or remove listeners while being told without
            // breaking the loop.
            for (final ChartListener listener : new ArrayList<ChartListener>(chartListeners)) {
                listener.onChartChanged();
            }
        }
    }

    /**
     * Tells the item listeners what changed, then asks for the chart to be drawn again.
     */
    public final void update(final int flags) {
        for (final ItemListener listener : new ArrayList<ItemListener>(itemListeners)) {
            listener.onFlagChanged(flags);
        }
        invalidate(flags);
    }

    public final void layout(final int left, final int top, final int right, final int bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * Places the visible legends on their sides, then the areas one above the other in the room
     * left, and draws them.
     */
    public final void draw(final Canvas canvas) {
        drawing = true;
        try {
            // A fresh rectangle each draw, so docking legends shrinks this copy and never the
            // stored bounds.
            final Rect space = new Rect(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - padding);
            final List<Legend> shown = new ArrayList<Legend>();
            // Legends dock in collection order, each taking its strip from what earlier ones left;
            // invisible ones take no room and are not drawn.
            for (final Object element : legends) {
                final Legend legend = (Legend) element;
                if (legend.isVisible()) {
                    dock(legend, space);
                    shown.add(legend);
                }
            }
            final int count = dataModel.size();
            for (int i = 0; i < count; i++) {
                final ChartArea area = (ChartArea) dataModel.get(i);
                // Multiplying before dividing spreads the rounding over the rows and makes the
                // last row end at the bottom: height 100 with 3 areas gives rows 0-33, 33-66 and
                // 66-100. With no areas the loop is skipped, so there is no division by zero.
                final Rect room = new Rect(space.left, space.top + space.height() * i / count, space.right, space.top + space.height() * (i + 1) / count);
                area.layout(room, renderer, hitTestEnabled);
                area.draw(canvas, renderer);
            }
            for (final Legend legend : shown) {
                legend.draw(canvas);
            }
        } finally {
            // Cleared even if drawing throws, or invalidate would stay silenced.
            drawing = false;
        }
    }

    private static void dock(final Legend legend, final Rect space) {
        // The whole remaining space is offered to measure; the size's x and y afterwards are used
        // as the legend's width and height.
        final Point size = new Point(space.width(), space.height());
        legend.measure(size);
        final Rect strip = new Rect(space);
        switch (legend.getDock()) {
            case Left:
                // For a space from 0 to 400 and a width of 80, the strip runs from 0 to 80 and the
                // areas start at 80.
                strip.right = strip.left + size.x;
                space.left += size.x;
                break;
            case Right:
                strip.left = strip.right - size.x;
                space.right -= size.x;
                break;
            case Top:
                strip.bottom = strip.top + size.y;
                space.top += size.y;
                break;
            // Any dock but Left, Right and Top, Bottom included, takes a strip at the bottom.
            default:
                strip.top = strip.bottom - size.y;
                space.bottom -= size.y;
                break;
        }
        legend.layout(strip);
    }
}
