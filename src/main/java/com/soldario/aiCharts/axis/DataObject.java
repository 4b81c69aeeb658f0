package com.soldario.aiCharts.axis;

/**
 * A data element of a chart (a series or a point), with a label and the series it belongs to.
 */
public abstract class DataObject {
    private Series parent;
    private String label;
    private ValueFormatter labelFormatter;

    /**
     * Tells the chart that this object changed.
     */
    protected void onChanged(final int flags, final Object old, final Object newOne) {
        // Without an owner the change is dropped. The old and new values are not used here.
        final Chart owner = getOwner();
        if (owner != null) {
            owner.invalidate(flags);
        }
    }

    /**
     * The colour given to this object, or null to use its series' colour.
     */
    protected Integer findIndex() {
        // Null here, so every object takes its series' colour unless a subclass overrides this.
        return null;
    }

    public String getLabelText() {
        return label;
    }

    protected abstract Chart getOwner();

    protected final void setParent(final Series parent) {
        this.parent = parent;
    }

    public final String getLabel() {
        return label;
    }

    public final ValueFormatter getLabelFormatter() {
        return labelFormatter;
    }
}
