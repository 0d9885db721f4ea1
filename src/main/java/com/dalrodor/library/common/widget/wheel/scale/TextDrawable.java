/*
 * Draws a single line of text into whatever bounds it is given, centred horizontally with the top
 * of its glyphs on the top edge; tint, alpha and colour filter all go to the one paint and trigger
 * a redraw.
 */
package com.dalrodor.library.common.widget.wheel.scale;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A text label as a drawable, drawn centred at the top of its bounds (used for the numbers under
 * the scale's ticks).
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    /**
     * @param text     the label
     * @param color    its colour
     * @param textSize its size in pixels
     */
    public TextDrawable(String text, int color, float textSize) {
        this.text = text;
        paint.setColor(color);
        paint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the text's midpoint, and draw sets that
        // x to the centre of the bounds.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    @Override
    public void setTint(int tintColor) {
        paint.setColor(tintColor);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The measured top is negative, the glyphs' height above the baseline, so a bounds top of
        // 0 and a text top of -20 put the baseline at 20 and the glyphs' top at 0.
        canvas.drawText(text, bounds.exactCenterX(), bounds.top - textBounds.top, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
