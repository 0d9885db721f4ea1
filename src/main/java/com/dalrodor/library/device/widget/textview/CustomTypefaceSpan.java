/*
 * Replaces the typeface of whatever paint the text layout passes in, both when the text is
 * measured and when it is drawn, through one shared apply method.
 */
package com.dalrodor.library.device.widget.textview;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Draws a span of text in a given typeface (for example the matched part of a search entry in a
 * bolder font).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        // Measuring with the same typeface keeps line widths and wrapping in step with the drawn
        // glyphs.
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
