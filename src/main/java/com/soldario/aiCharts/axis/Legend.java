/*
 * Draws the chart legend as a grid of item groups, each group a row of entries such as a symbol
 * and its text. The item list is built lazily by an ItemsProvider and dropped by a listener on the
 * owning chart when relevant flags change. measure must run before draw: it computes per-position
 * entry widths, the cell size, and the row and column counts that draw uses to place each group.
 */
package com.soldario.aiCharts.axis;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * viewer of Chart data in small rectangular drawing area.<br/>
 * This class represents chart legend.
 */
public final class Legend extends DockedElement implements Named {
    /**
     * Set only by measure; draw divides by columns, so with the initial 0 it throws
     * ArithmeticException.
     */
    private int columns, rows ; // calculated rows and columns
    private LegendOrientation orientation = LegendOrientation.Auto;
    private String name = null;
    private int padding = 4;
    private int contentWidth = 0, contentHeight = 0;
    private Paint paint = new Paint();
    private Drawable background = null;
    /**
     * Cached groups from the provider; null means rebuild on next use.
     */
    List items = null;
    /**
     * Widest entry at each position across all groups, so entry j lines up in every cell.
     */
    private final ArrayList columnWidths = new ArrayList();
    private Point cellSize = new Point();
    private TextPaint textPaint = new TextPaint();
    private final ItemListener itemsListener = new LegendItemsListener(this);
    /**
     * Read by LegendItemsListener to decide whether a chart change makes the cached items stale.
     */
    ItemsProvider itemsProvider = null;

    /**
     * creates instance of Legend
     */
    public Legend() {
        this(new DefaultItemsProvider());
    }

    public Legend(final ItemsProvider factory) {
        super();

        this.paint.setColor(Color.WHITE);

        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);

        this.itemsProvider = factory;
        this.itemsProvider.setLegend(this);
    }

    /**
     * Builds the cache once and reuses it until cleared; a provider returning null is an error.
     */
    private List getItems() {
        if (this.items == null) {
            this.items = this.itemsProvider.createItems();
            if (this.items == null) {
                throw new NullPointerException("Legend items provider cannot retrun null for legend items");
            }
        }

        return this.items;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    protected final void applyAttribute(final Resources context, final String name, final int index,
            final AttributeSet attrs) {

        if ("name".equalsIgnoreCase(name)) {
            setName(attrs.getAttributeValue(index));
        } else if ("background".equalsIgnoreCase(name)) {
            // -1 is the default returned when the attribute holds no resource, so no background is
            // loaded.
            final int val = attrs.getAttributeResourceValue(index, -1);
            if (val != -1 && context != null) {
                this.background = context.getDrawable(val);
            }
        }

        super.applyAttribute(context, name, index, attrs);
    }

    /**
     * draw legend content on canvas
     * 
     * @param canvas
     *            the canvas
     */
    public final void draw(final Canvas canvas) {
        // Relies on columns, cellSize and columnWidths from the latest measure.
        final List items = getItems();

        final Rect placement = new Rect();
        int x = this.bounds.left + padding;
        int y = this.bounds.top + padding;
        // Background padding shifts the grid origin inward, matching the extra space measure
        // added.
        if (this.background != null) {
            this.background.getPadding(placement);
            this.background.setBounds(this.bounds);
            this.background.draw(canvas);
            x = x + placement.left;
            y = y + placement.top;
        }

        for (int i = 0, size = items.size(); i < size; ++i) {
            final LegendItemGroup group = (LegendItemGroup) items.get(i);
            // Groups fill rows left to right: with 3 columns, group 4 sits in column 1 of row 1.
            placement.left = x + (this.cellSize.x + padding) * (i % this.columns);
            placement.top = y + (this.cellSize.y + padding) * (i / this.columns);
            placement.bottom = placement.top + this.cellSize.y;

            for (int j = 0, count = group.items.size(); j < count; j++) {
                final LegendEntryBase entry = (LegendEntryBase) group.items.get(j);
                // Each entry gets the shared width for its position, then the next entry starts
                // where this one ends.
                placement.right = placement.left + (Integer) this.columnWidths.get(j);
                if (entry != null) {
                    entry.draw2(canvas, placement);
                }
                placement.left = placement.right;
            }
        }
    }

    /**
     * measure size required to fill into bounds
     * 
     * @param sze
     *            the resulted size
     */
    @Override
    public final void measure(final Point sze) {
        // A null entry counts as zero size but still claims its position column.
        final Collection groupsList = getItems();
        final Rect r = new Rect();
        final Point ext = new Point();

        if (this.background != null) {
            this.background.getPadding(r);
        }

        // Cleared so sizes from earlier measures cannot widen the grid.
        this.columnWidths.clear();
        this.cellSize.set(0, 0);

        for (final Object aGroupsList : groupsList) {
            final LegendItemGroup group = (LegendItemGroup) aGroupsList;

            for (int j = 0, count = group.items.size(); j < count; j++) {
                final LegendEntryBase entry = (LegendEntryBase) group.items.get(j);
                if (entry == null) {
                    ext.set(0, 0);
                } else {
                    entry.measure(ext);
                }

                this.cellSize.y = Math.max(this.cellSize.y, ext.y);

                // Grows the width list the first time a group has an entry at position j,
                // otherwise keeps the maximum.
                if (this.columnWidths.size() > j) {
                    final Integer w = (Integer) this.columnWidths.get(j);
                    this.columnWidths.set(j, Math.max(ext.x, w));
                } else {
                    this.columnWidths.add(ext.x);
                }
            }
        }

        // Cell width is the sum of all position widths, so every group gets the same cell.
        for (final Object aColumnWidths : this.columnWidths) {
            final Integer x = (Integer) aColumnWidths;
            this.cellSize.x += x;
        }

        // Auto lays out horizontally when docked Top or Bottom, since those sides carry horizontal
        // false.
        final boolean horizontal = this.orientation == LegendOrientation.Horizontal
                || this.orientation == LegendOrientation.Auto && !dock.horizontal;

        // Available space after one padding and the background padding on both sides.
        final int ww = sze.x - padding - r.left - r.right;
        final int hh = sze.y - padding - r.top - r.bottom;

        // Example: ww 196, cell width 44, padding 4 gives 196 / 48 = 4 columns; 10 groups then
        // need ceil(10 / 4) = 3 rows.
        if (horizontal) {
            this.columns = MathUtils.clamp(ww / (this.cellSize.x + padding), 1, groupsList.size());
            this.rows = MathUtils.clamp((int) Math.ceil((float) groupsList.size() / this.columns), 1, groupsList.size());
        } else {
            this.rows = MathUtils.clamp(hh / (this.cellSize.y + padding), 1, groupsList.size());
            this.columns = MathUtils.clamp((int) Math.ceil((float) groupsList.size() / this.rows), 1, groupsList.size());
        }

        this.contentWidth = this.columns * (this.cellSize.x + padding);
        this.contentHeight = this.rows * (this.cellSize.y + padding);

        // Width and height stored here are what layout later uses to place the legend.
        this.width = this.padding + this.contentWidth + r.left + r.right;
        this.height = this.padding + this.contentHeight + r.top + r.bottom;

        sze.set(this.width, this.height);
    }

    @Override
    protected final void setOwner(final Chart owner) {
        // Moves the items listener from the previous chart to the new one so only the current
        // owner can clear the cache.
        if (this.owner != null) {
            this.owner.removeListener(this.itemsListener);
        }

        super.setOwner(owner);

        if (this.owner != null) {
            this.owner.addListener(this.itemsListener);
        }
    }

    /**
     * change the name of the legend. The owner chart checks that the name is not used yet.
     * 
     * @param newName
     *            the new name
     */
    @Override
    public final void setName(final String newName) {
        // checkNameFree throws if another legend of the owner already has the name, leaving the
        // old name in place.
        if (this.owner != null) {
            this.owner.getLegends().checkNameFree(newName);
        }

        this.name = newName;
    }

    public final TextPaint getTextPaint() {
        return this.textPaint;
    }
}
