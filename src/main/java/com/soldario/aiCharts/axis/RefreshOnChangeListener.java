package com.soldario.aiCharts.axis;

/**
 * the listener translate changes to the chart as specific global flag combination.
 */
final class RefreshOnChangeListener implements ItemListener {
    final ChartArea owner;

    /**
     * the base constructor
     * 
     * @param owner
     *            the owner area
     */
    RefreshOnChangeListener(final ChartArea owner) {
        super();

        this.owner = owner;
    }

    /**
     * translate dataset change notification to the chart
     */
    @Override
    public final void onFlagChanged(final int flags) {
        // Only flags exactly equal to 16 or 64 trigger an invalidate; combined flags are ignored.
        switch (flags) {
        case 16:
        case 64:
            this.owner.invalidate(3);
            break;
        default:
            break;
        }
    }
}
