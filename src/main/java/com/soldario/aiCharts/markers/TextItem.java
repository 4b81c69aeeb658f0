/*
 * A marker that holds a title, a text, a background drawable and an anti-aliased paint for the
 * text.
 */
package com.soldario.aiCharts.markers;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A marker that shows a text on a background.
 */
public class TextItem extends ChartNode {
    private final String text;
    private final Drawable background;
    /**
     * One paint per item, returned itself by getTextPaint, so callers style the text by changing
     * it.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextItem(final String title, final String text, final Drawable background) {
        super(title);
        this.text = text;
        this.background = background;
    }

    public final String getText() {
        return text;
    }

    public final Drawable getBackground() {
        return background;
    }

    public final Paint getTextPaint() {
        return textPaint;
    }
}
