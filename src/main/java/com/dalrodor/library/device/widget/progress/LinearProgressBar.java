/*
 * Custom horizontal progress bar. It draws a rounded track with bgPaint and, on top of it, a
 * rounded bar running from the left edge to progress times the width. onSizeChanged builds the
 * gradient, both rectangles and the SRC_IN xfermode from the view size. setProgress rebuilds only
 * the bar rectangle, using the stored width and height. The view renders in a software layer, and
 * the bar is drawn with SRC_IN, so it shows only where the track has already been painted. Colour
 * setters change state that is read on the next draw.
 */
package com.dalrodor.library.device.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dalrodor.library.util.ScreenUtils;

public class LinearProgressBar extends View {

    private Context context;

    private int cornerRadius;

    /**
     * Left and right ends of the bar gradient.
     */
    private int startColor = Color.parseColor("#DA436D");
    private int endColor = Color.parseColor("#B61E39");

    private LinearGradient barGradient;

    private Paint bgPaint;

    /**
     * Default track colour. setBackColor writes straight to bgPaint and leaves this field
     * unchanged.
     */
    private int backColor = Color.parseColor("#194B4B4B");

    /**
     * Fraction from 0 to 1, derived in setProgress as percent divided by 100.
     */
    private float progress;

    /**
     * Stays false until the first setProgress call, so the bar is not drawn before then.
     */
    private boolean progressEnable;

    private Paint progressPaint;

    private int preBarColor = Color.parseColor("#B61E39");

    /**
     * True selects barGradient as the shader; false selects the single colour preBarColor.
     */
    private boolean gradientIsOpen = true;


    private int viewHeight;
    private int viewWidth;

    private RectF fullRectF;
    private PorterDuffXfermode xfermode;
    private RectF progressRectF;

    public LinearProgressBar(Context context) {
        this(context, null);
    }

    public LinearProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        init();
    }

    private void init() {
        cornerRadius = ScreenUtils.dp2px(context, 35);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(backColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(ScreenUtils.dp2px(context,20));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CLEAR wipes the previous frame's pixels from the layer, so the SRC_IN step below blends
        // only with the track drawn in this frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);  // clear canvas
        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawRoundRect(fullRectF, cornerRadius, cornerRadius, bgPaint);


        //draw process
        if (progressEnable) {
            canvas.save();
            // A shader overrides the paint colour, so the single-colour branch must also remove
            // it.
            if (gradientIsOpen) {
                progressPaint.setShader(barGradient);
            } else {
                progressPaint.setShader(null);
                progressPaint.setColor(preBarColor);  // setting source color
            }
            progressPaint.setXfermode(xfermode);  // set blending mode

            canvas.drawRoundRect(progressRectF, cornerRadius, cornerRadius, progressPaint);

            // Removing the xfermode keeps the blend mode from carrying over into later draws with
            // this paint.
            progressPaint.setXfermode(null); // Clear xfermode
            canvas.restore(); //restore canvas
        }

        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // The gradient spans the full width, not the bar. With progress 0.5, the bar shows only
        // the first half of the colour range.
        barGradient = new LinearGradient(0, 0, w, 0, startColor, endColor, Shader.TileMode.CLAMP);

        fullRectF = new RectF(0, 0, w, h);
        // Rebuilding from the stored progress lets a setProgress call made before layout take
        // effect once the size is known. For example, w=400 and progress=0.25 give a right edge of
        // 100.
        progressRectF = new RectF(0, 0, (int) (w * progress), h);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    }

    public void setBackColor(@ColorInt int backColor) {
        bgPaint.setColor(backColor);
    }


    /**
     * Switches to single-colour mode. No invalidate happens here, so the change shows on the next
     * redraw.
     */
    public void setPreBarColor(@ColorInt int color) {//singleColor
        this.preBarColor = color;
        this.gradientIsOpen = false;
    }

    /**
     * Takes a percent value: 75 becomes 0.75, which gives a right edge of 300 on a 400px wide
     * view. Before onSizeChanged, viewWidth is 0 and the rectangle is empty. postInvalidate lets
     * this be called off the UI thread.
     */
    public void setProgress(int end) {
        if (!this.progressEnable) {
            this.progressEnable = true;

        }
        this.progress = (end / (float) 100);

        progressRectF = new RectF(0, 0, (int) (progress * viewWidth), viewHeight);

        postInvalidate();
    }


    public void setProgressColor(@ColorInt int color) {//singleColor
        this.preBarColor = color;
        this.gradientIsOpen = false;
    }

    /**
     * barGradient is built from these colours only in onSizeChanged, so they are used once the
     * gradient has been recreated at the next size change.
     */
    public void setProgressColor(@ColorInt int startColor, @ColorInt int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.gradientIsOpen = true;
    }

}
