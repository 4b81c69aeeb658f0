package com.soldario.aiCharts.axis;

import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * An element of a chart whose properties can be read from the attributes of a chart definition.
 */
public abstract class StyledElement {
    /**
     * Applies each attribute of the definition.
     */
    protected final void applyAttributes(final Resources context, final AttributeSet attrs) {
        // Passes the index with the name, so an override can read the attribute's value from
        // attrs.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            applyAttribute(context, attrs.getAttributeName(i), i, attrs);
        }
    }

    /**
     * Applies one attribute; an unknown one is ignored.
     */
    protected void applyAttribute(final Resources context, final String name, final int index, final AttributeSet attrs) {
    }

    /**
     * Overrides receive every attribute, so they must ignore names they do not handle.
     */
    protected abstract Chart getOwner();
}
