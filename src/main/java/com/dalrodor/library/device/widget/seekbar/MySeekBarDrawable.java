/*
 * Paints a seek bar's progress track as a rounded bar filled with a diagonal linear gradient of
 * two or three colours. The colours and the filled fraction are set when the drawable is built,
 * either directly or through the nested Builder. Each draw call rebuilds the gradient from the
 * current bounds, so it stretches with the view. Alpha and colour filter go to the one shared
 * Paint.
 */
package com.dalrodor.library.device.widget.seekbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class MySeekBarDrawable extends Drawable {

    private Paint paint;
    private RectF rectF;
    private LinearGradient shader;
    private int startColor;
    private int centerColor;
    private int endColor;
    private float progressRate;
    /**
     * Filled again on each draw, so the three-stop gradient needs no new arrays; the stops sit at
     * 0, 0.5 and 1.
     */
    private int[] colors = new int[3];
    private float[] positions = new float[3];

    public MySeekBarDrawable(int startColor, int centerColor, int endColor,
                             float progressRate) {
        this.progressRate = progressRate;
        this.startColor = startColor;
        this.centerColor = centerColor;
        this.endColor = endColor;
        paint = new Paint();
        rectF = new RectF(0f, 0f, 0f, 0f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        colors[0] = startColor;
        positions[0] = 0f;
        colors[1] = centerColor;
        positions[1] = 0.5f;
        colors[2] = endColor;
        positions[2] = 1f;
        // A centre colour of 0 (fully transparent, and the value an unset Builder field keeps)
        // gives a plain two-colour gradient from start to end instead of three stops.
        if (colors[1] == 0) {
            shader = new LinearGradient(0f, 0f, bounds.width(), bounds.height(), startColor, endColor, Shader.TileMode.MIRROR);

        } else {
            shader = new LinearGradient(0f, 0f, bounds.width(), bounds.height(), colors, positions, Shader.TileMode.MIRROR);
        }
        paint.setShader(shader);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // The bar is 2.2 times the bounds height, centred vertically, with corner radius h. For
        // bounds 200x10 and a rate of 0.5: h = 11, and the rect spans x 0 to 105.5 and y -6 to 16.
        float h = bounds.height() * 1.1f;
        rectF.set(0f, bounds.centerY() - h, bounds.width() * progressRate + h / 2, bounds.centerY() + h);
        canvas.drawRoundRect(rectF, h, h, paint);
    }

    @Override
    public int getOpacity() {
        return 1 - paint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter f) {
        paint.setColorFilter(f);
    }

    /**
     * Fields left unset stay 0, so an unset rate draws only the rounded end cap and an unset
     * centre colour gives the two-colour gradient.
     */
    public static class Builder {
        int startColor;
        int centerColor;
        int endColor;
        float progressRate;

        public Builder() {

        }

        public Builder setStartColor(int startColor) {
            this.startColor = startColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setEndColor(int endColor) {
            this.endColor = endColor;
            return this;
        }

        public Builder setProgressRate(float progressRate) {
            this.progressRate = progressRate;
            return this;
        }

        public MySeekBarDrawable build() {
            return new MySeekBarDrawable(startColor, centerColor, endColor, progressRate);
        }
    }
}
