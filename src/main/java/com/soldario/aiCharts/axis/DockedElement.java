/*
 * Base for chart elements that are measured, then placed inside a shared rectangle by alignment,
 * and that forward redraw requests to an owning Chart. Subclasses override measure to set width
 * and height; layout then turns those into bounds. Attribute changes to visible, dock or align
 * invalidate the owner only when the value really changes, and any other attribute goes on to the
 * base class.
 */
package com.soldario.aiCharts.axis;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

/** chart element docked to a side of the chart */
public abstract class DockedElement extends StyledElement {
    /**
     * Result of the last layout call.
     */
    protected Rect bounds = new Rect();
    protected DockSide dock = DockSide.Bottom;
    protected Alignment align = Alignment.Center;
    /**
     * Size from the latest measure; layout reads it for every alignment except Stretch.
     */
    protected int width = 0, height = 0;
    /**
     * Owning chart; while null, invalidate does nothing.
     */
    protected Chart owner = null;
    protected boolean visible = true;

    /**
     * applies attribute to the chart element
     * 
     * @param context
     *            the resources to resolve
     * @param name
     *            the attribute name
     * @param index
     *            the attribute index
     * @param attrs
     *            the attributes data set
     */
    @Override
    protected void applyAttribute(final Resources context, final String name, final int index, final AttributeSet attrs) {
        // Boolean.parseBoolean yields true only for "true" in any case, so any other text hides
        // the element.
        if ("visible".equalsIgnoreCase(name)) {
            final boolean newOne = Boolean.parseBoolean(attrs.getAttributeValue(index));
            if (this.visible != newOne) {
                this.visible = newOne;
                this.invalidate(true);
            }
        } else if ("dock".equalsIgnoreCase(name)) {
            // DockSide.valueOf and Alignment.valueOf below match constant names exactly and throw
            // IllegalArgumentException for unknown text.
            final DockSide newOne = DockSide.valueOf(attrs.getAttributeValue(index));
            if (this.dock != newOne) {
                this.dock = newOne;
                this.invalidate(true);
            }
        } else if ("align".equalsIgnoreCase(name)) {
            final Alignment newOne = Alignment.valueOf(attrs.getAttributeValue(index));
            if (this.align != newOne) {
                this.align = newOne;
                this.invalidate(true);
            }
        }

        // Runs for every attribute, including the three handled above, so base handling is never
        // skipped.
        super.applyAttribute(context, name, index, attrs);
    }

    /**
     * measures content size
     * 
     * @param sze
     *            the available size on input, the resulted size on output
     */
    public void measure(final Point sze) {
        // The base element takes no space; subclasses write their own size.
        sze.set(0, 0);
    }

    /**
     * layout element inside surrounding rect
     * 
     * @param space
     */
    public final void layout(final Rect space) {
        // Example for Center: space from 0 to 100 wide with width 40 gives left 50 - 20 = 30 and
        // right 70.
        switch (this.align) {
        case Near:
            this.bounds.left = space.left;
            this.bounds.top = space.top;
            this.bounds.right = this.bounds.left + this.width;
            this.bounds.bottom = this.bounds.top + this.height;
            break;
        case Center:
            this.bounds.left = space.centerX() - this.width / 2;
            this.bounds.top = space.centerY() - this.height / 2;
            this.bounds.right = this.bounds.left + this.width;
            this.bounds.bottom = this.bounds.top + this.height;
            break;
        case Far:
            this.bounds.right = space.right;
            this.bounds.bottom = space.bottom;
            this.bounds.left = this.bounds.right - this.width;
            this.bounds.top = this.bounds.bottom - this.height;
            break;
        case Stretch:
            this.bounds.set(space);
            break;
        default:
            break;
        }

        // The caller's rectangle is overwritten with the placed bounds, so the caller sees the
        // area actually used.
        space.set(this.bounds);
    }

    protected void setOwner(final Chart owner) {
        this.owner = owner;
    }

    /**
     * Passes 1 for a complete redraw and 0 otherwise; hidden or ownerless elements send nothing.
     */
    protected final void invalidate(final boolean completely) {
        if (this.visible && this.owner != null) {
            this.owner.invalidate(completely ? 1 : 0);
        }
    }

    public final DockSide getDock() {
        return dock;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    protected final Chart getOwner() {
        return owner;
    }
}
