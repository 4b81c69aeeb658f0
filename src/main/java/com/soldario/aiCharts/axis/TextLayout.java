package com.soldario.aiCharts.axis;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextPaint;

/**
 * A text with its paint, measured size, rotation in degrees and the top left position to draw it at.
 */
final class TextLayout {
    String text;
    TextPaint paint;
    float rotation;
    final PointF size = new PointF();
    final PointF position;

    TextLayout(final PointF position) {
        // A given position is used as is, so the caller and this layout share one point.
        this.position = position == null ? new PointF() : position;
    }

    void measure() {
        // With no text or no paint, the size is 0 by 0 and draw() does nothing.
        if (text == null || paint == null) {
            size.set(0, 0);
        } else {
            // The height is the font's line spacing, not the tight bounds of the glyphs.
            size.set(paint.measureText(text), paint.getFontSpacing());
        }
    }

    void draw(final Canvas canvas) {
        if (text == null || paint == null) {
            return;
        }
        canvas.save();
        canvas.rotate(rotation, position.x, position.y);
        // position is the top left, but drawText takes the baseline. Subtracting the negative
        // ascent moves it down. The rotation turns about the top left.
        canvas.drawText(text, position.x, position.y - paint.ascent(), paint);
        canvas.restore();
    }
}
