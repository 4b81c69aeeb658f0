package com.soldario.aiCharts.axis;

import java.util.List;

/**
 * Makes the item groups that a legend shows.
 */
public interface ItemsProvider {
    /**
     * createItems may rely on the legend set here.
     */
    void setLegend(Legend legend);

    List createItems();

    /**
     * Whether a change with these flags changes the items.
     */
    boolean isAffected(int flags);
}
