package com.soldario.aiCharts.axis;

import java.util.Comparator;

/**
 * single data point of a series
 */
public final class DataPoint extends DataObject {
    protected static final Comparator comparator = new PointXComparator();

    /** the X value */
    double x = Double.NaN;
    double[] values = null;
    private Series series = null;
    private String name = null;

    /**
     * the constructor
     * 
     * @param value
     *            the X value
     * @param y
     *            the Y values
     */
    public DataPoint(final double value, final double... y) {
        this.x = value;
        this.values = y;
    }

    public final double getX() {
        return x;
    }

    public final double getValue(final int axisIndex) {
        return this.values[axisIndex];
    }

    /**
     * forwards change notification to the owner series.
     * 
     * @param flags
     *            the change shipment code
     * @param old
     *            the old value
     * @param newOne
     *            the new value
     */
    @Override
    protected final void onChanged(final int flags, final Object old, final Object newOne) {
        if (this.series != null) {
            // The owner series hears the change before the base class handles it.
            this.series.onChanged(flags, old, newOne);
        }

        super.onChanged(flags, old, newOne);
    }

    /**
     * This method should not be called, it used inside series.
     * 
     * @param owner
     *            the series to attach point
     */
    protected final void setSeries(final Series owner) {
        this.series = owner;
        setParent(owner);
    }

    public final double[] getValues() {
        return values;
    }

    public final Series getSeries() {
        return series;
    }

    public final String getName() {
        return name;
    }

    @Override
    protected final Integer findIndex() {
        Integer index = super.findIndex();
        if (index != null) {
            return index;
        }

        // Assumes the point is attached to a series; it fails otherwise when no base index exists.
        if (this.series.getColorMode().isPerPoint()) {
            // In per-point mode this stores the palette color for the point's position, not a
            // palette index.
            index = this.series.getPalette().colorAt(this.series.getPoints().indexOfPoint(this));
        }

        return index;
    }

    @Override
    public final String getLabelText() {
        String label = getLabel();
        final ValueFormatter formatter = getLabelFormatter();
        // A formatter takes precedence over an explicit label.
        if (formatter != null) {
            label = formatter.format(this);
        } else if (label == null) {
            final int val = this.series.getSeriesType().labelValueIndex;
            // With neither a formatter nor a label, the Y value the series type selects is rounded
            // and printed.
            label = Double.toString(ValueFormatter.round(this.values[val]));
        }
        return label;
    }

    @Override
    protected final Chart getOwner() {
        return this.series == null ? null : this.series.getOwner();
    }

    @Override
    public final String toString() {
        return getLabelText();
    }

}
