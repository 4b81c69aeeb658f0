/*
 * A marker carrying a title and a drawable, which it only holds and hands out.
 */
package com.soldario.aiCharts.markers;

import android.graphics.drawable.Drawable;

/**
 * A marker that shows an image.
 */
public class ImageItem extends ChartNode {
    private final Drawable drawable;

    public ImageItem(final String title, final Drawable drawable) {
        super(title);
        this.drawable = drawable;
    }

    public final Drawable getDrawable() {
        return drawable;
    }
}
