/*
 * Each pre-draw of the window renders the whole root view into a bitmap of width/downsampleFactor
 * by height/downsampleFactor, shifted so the bitmap covers only this view's rectangle. onDraw then
 * stretches that small bitmap over the view with bitmap filtering and paints overlayColor on top.
 * The static blurring flag makes every RealtimeBlurView skip drawing during a capture, so no blur
 * view shows up in its own bitmap or in another's. The listener is added on attach and removed on
 * detach, where the bitmap is also recycled.
 */
package com.dalrodor.library.common.widget.blur;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalrodor.library.common.widget.R;

/**
 * Frosted-glass view: before each frame it draws the window content behind it into a bitmap
 * reduced by the downsample factor, and shows that bitmap scaled back up with filtering (which
 * blurs it) under the overlay colour. Attributes: realtimeDownsampleFactor,
 * realtimeOverlayColor.
 */
public class RealtimeBlurView extends View {

    /** Set while the window content is drawn into the bitmap, so blur views skip themselves. */
    private static boolean blurring;

    /**
     * FILTER_BITMAP_FLAG smooths the upscaling, and that smoothing is the only blur applied.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final int[] location = new int[2];
    private final int[] rootLocation = new int[2];
    /**
     * Clamped to at least 1 when read from XML, so the bitmap is never larger than the view; 8
     * turns a 400x200 view into a 50x25 bitmap.
     */
    private float downsampleFactor = 8f;
    private int overlayColor = Color.parseColor("#AAFFFFFF");
    private Bitmap blurredBitmap;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        // Skips hidden or unmeasured views and any pre-draw raised while a capture is running.
        if (isShown() && getWidth() > 0 && getHeight() > 0 && !blurring) {
            captureBehind();
        }
        // Returning true lets the frame go on being drawn.
        return true;
    };

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RealtimeBlurView);
            downsampleFactor = Math.max(1f, a.getFloat(R.styleable.RealtimeBlurView_realtimeDownsampleFactor, downsampleFactor));
            overlayColor = a.getColor(R.styleable.RealtimeBlurView_realtimeOverlayColor, overlayColor);
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Takes a new picture of what lies behind the view (for when that content changed while the
     * window did not redraw), and redraws.
     */
    public void refreshView() {
        if (isShown() && getWidth() > 0 && getHeight() > 0 && !blurring) {
            captureBehind();
        }
        invalidate();
    }

    private void captureBehind() {
        View root = getRootView();
        // Truncated, with a minimum of 1: a width of 10 with factor 8 gives 1 pixel.
        int w = Math.max(1, (int) (getWidth() / downsampleFactor));
        int h = Math.max(1, (int) (getHeight() / downsampleFactor));
        // The bitmap is reused across frames and replaced only when the view size or the factor
        // gives a new size.
        if (blurredBitmap == null || blurredBitmap.getWidth() != w || blurredBitmap.getHeight() != h) {
            if (blurredBitmap != null) {
                blurredBitmap.recycle();
            }
            blurredBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        getLocationInWindow(location);
        root.getLocationInWindow(rootLocation);
        Canvas canvas = new Canvas(blurredBitmap);
        // Clears the previous frame so that transparent areas behind the view don't keep old
        // pixels.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        // The scale is applied before the translate, so the translate is in full-size pixels; a
        // view at 100,300 with the root at 0,0 shifts the root by -100,-300, putting the view's
        // top-left at the bitmap origin.
        canvas.scale((float) w / getWidth(), (float) h / getHeight());
        canvas.translate(-(location[0] - rootLocation[0]), -(location[1] - rootLocation[1]));
        blurring = true;
        try {
            root.draw(canvas);
        } finally {
            // Reset in finally, so a draw that throws can't leave every blur view skipping its
            // drawing.
            blurring = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (blurring) {
            // Drawing the window into the blur bitmap: leave this view out of it.
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredBitmap != null) {
            srcRect.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
            dstRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, bitmapPaint);
        }
        // The overlay is drawn even before the first capture, so the view starts as plain overlay
        // colour.
        canvas.drawColor(overlayColor);
    }
}
