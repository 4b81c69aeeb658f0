/*
 * Fills a LegendItemGroup for one chart element by adding a symbol entry first and its text
 * second, so position 0 holds symbols and position 1 holds text in every group, which is how
 * Legend aligns its width columns. Series and data points get a SeriesLegendEntry, text markers a
 * SymbolEntry, image markers a MarkerEntry; text comes from the element's name, label or title, or
 * from an optional formatter.
 */
package com.soldario.aiCharts.axis;

import android.text.TextUtils;

import com.soldario.aiCharts.markers.ChartNode;
import com.soldario.aiCharts.markers.ImageItem;
import com.soldario.aiCharts.markers.TextItem;

/**
 * builds legend item groups for chart elements.
 */
public final class LegendItemsBuilder implements Merger {
    /**
     * Shared builder with no formatter.
     */
    static final LegendItemsBuilder INSTANCE = new LegendItemsBuilder();

    /** label formatter to use */
    private final ValueFormatter labelFormatter;

    /**
     * the default constructor. Creates instance without label formatter.
     */
    public LegendItemsBuilder() {
        this(null);
    }

    /**
     * the constructor
     * 
     * @param labelFormat
     *            the label format, or {@code null} for none
     */
    private LegendItemsBuilder(String labelFormat) {
        // A null or empty format means no formatter, so plain names and labels are used.
        labelFormatter = TextUtils.isEmpty(labelFormat) ? null : new ValueFormatter(labelFormat);
    }

    /**
     * fills the legend item group for the element
     */
    @Override
    public final Object merge(final Object element, final Object accamulator) {
        // A missing accumulator starts a new group; a different one is cleared and reused, so only
        // this element's entries remain.
        LegendItemGroup group = (LegendItemGroup) accamulator;
         if (group == null) {
             group = new LegendItemGroup();
         } else if (group != element) {
             group.clear();
         }

        if (element instanceof Series) {
            final Series series = (Series) element;

            group.getItems().add(new SeriesLegendEntry(series));
            if (this.labelFormatter == null) {
                group.addItem(series.getName());
            } else {
                // With a formatter, the series is formatted instead of using its name.
                group.addItem(this.labelFormatter.format(series));
            }
        } else if (element instanceof DataPoint) {
            final DataPoint point = (DataPoint) element;

            group.getItems().add(new SeriesLegendEntry(point));
            if (this.labelFormatter == null) {
                // getLabelText falls back to the point's label or its rounded value.
                group.addItem(point.getLabelText());
            } else {
                group.addItem(this.labelFormatter.format(point));
            }
        } else if (element instanceof ChartNode) {
            // A ChartNode that is neither TextItem nor ImageItem adds no entries and returns an
            // empty group.
            if (element instanceof TextItem) {
                final TextItem markerText = (TextItem) element;

                group.getItems().add(new SymbolEntry(markerText));
                group.addItem(markerText.getTitle());
            } else if (element instanceof ImageItem) {
                final ImageItem marker = (ImageItem) element;

                group.getItems().add(new MarkerEntry(marker));
                group.addItem(marker.getTitle());
            }
        } else if (element instanceof LegendItemGroup) {
             // A group passed as element is returned itself, replacing the accumulator that may
             // already have been cleared.
             group = (LegendItemGroup) element;
        } else {
            // Any other element gets only a text entry from toString.
            group.addItem(element.toString());
        }

        return group;
    }
}
