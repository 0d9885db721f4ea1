/*
 * Before drawing its children in dispatchDraw, the layout paints a rounded rectangle over its
 * padded content area with a shadow layer of the same colour. The fill sits under the children and
 * the blur spills into the padding. Corner and blur radii default to 8dp and 6dp, offsets to 0,
 * and XML attributes override them. Each setter stores a value and invalidates, and the next
 * dispatchDraw reads them all.
 */
package com.dalrodor.library.common.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalrodor.library.common.widget.R;

/**
 * FrameLayout that draws a soft coloured shadow (a blurred rounded rectangle) behind its children.
 * The padding leaves room for the shadow; attributes: sl_cornerRadius, sl_shadowRadius,
 * sl_shadowColor, sl_dx, sl_dy.
 */
public class ShadowLayout extends FrameLayout {

    /**
     * One paint reused for every draw; its colour and shadow layer are set again in each
     * dispatchDraw.
     */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private int shadowColor = Color.parseColor("#33000000");
    private float cornerRadius;
    private float shadowRadius;
    private float dx;
    private float dy;
    private boolean shadowShown = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // density converts dp to pixels: on a density-2 screen the defaults become 16px corners
        // and 12px blur.
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 8 * density;
        shadowRadius = 6 * density;
        // Null when the view is built in code, so the defaults stay.
        TypedArray array = getTypedArray(context, attrs, R.styleable.ShadowLayout);
        if (array != null) {
            cornerRadius = array.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, cornerRadius);
            shadowRadius = array.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, shadowRadius);
            shadowColor = array.getColor(R.styleable.ShadowLayout_sl_shadowColor, shadowColor);
            // Missing offsets fall back to 0.
            dx = array.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
            dy = array.getDimension(R.styleable.ShadowLayout_sl_dy, 0);
            array.recycle();
        }
        // Software layer: the shadow layer of a shape is drawn only without hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    /**
     * @return the styled attributes, or null when the view is created in code
     */
    protected TypedArray getTypedArray(Context context, AttributeSet attrs, int[] attr) {
        if (attrs == null) {
            // Null tells the constructor to keep the defaults.
            return null;
        }
        return context.obtainStyledAttributes(attrs, attr, 0, 0);
    }

    /**
     * Changes the shadow colour; a transparent colour hides the shadow.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    /**
     * Sets the corner radius of the shadow, in pixels.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    /**
     * Sets how far the shadow spreads, in pixels.
     */
    public void setShadowBlur(float shadowBlur) {
        this.shadowRadius = shadowBlur;
        invalidate();
    }

    /**
     * Sets the shadow offset, in pixels.
     */
    public void setShadowDxDy(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
        invalidate();
    }

    /**
     * Shows or hides the shadow without changing its settings.
     */
    public void showShadow(boolean show) {
        shadowShown = show;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A hidden shadow, a fully transparent colour or a zero size skips the shadow but still
        // draws the children.
        if (shadowShown && Color.alpha(shadowColor) != 0 && getWidth() > 0 && getHeight() > 0) {
            // The shadow covers the padded content area, so the padding is where the blur and the
            // offset land.
            shadowRect.set(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            shadowPaint.setColor(shadowColor);
            // setShadowLayer with radius 0 removes the layer, so the radius is kept at 0.1 or more
            // to keep a shadow.
            shadowPaint.setShadowLayer(Math.max(shadowRadius, 0.1f), dx, dy, shadowColor);
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        }
        // Children are drawn after the shadow, so they cover it.
        super.dispatchDraw(canvas);
    }
}
