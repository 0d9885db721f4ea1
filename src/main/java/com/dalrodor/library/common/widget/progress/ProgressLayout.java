/*
 * Fills a horizontal band of the view with one translucent colour; setStatus gives the band's
 * start and length as fractions of a maximum value. onMeasure stores the measured size in mWidth
 * and mHeight, and onDraw uses those fields, not getWidth, to place the rectangle.
 */
package com.dalrodor.library.common.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.R;

public class ProgressLayout extends View {

    private int mWidth, mHeight;
    private Paint mPaint;
    /**
     * Until setStatus is called, the band starts at 0 and covers half the width.
     */
    private float currentCount = 50;
    private float maxCount = 100;
    private float startPoint = 0;
    private int color = 0x1AF45B54;

    public ProgressLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Only this constructor reads the colour attribute, from the StepProgressBar styleable.
     */
    public ProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepProgressBar);
        color = a.getColor(R.styleable.StepProgressBar_step_background_color, color);

        a.recycle();

        initView();
    }

    public ProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; for example, 15 dip at density 2.75 gives 41.25 + 0.5 =
        // 41.75, which becomes 41.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    private void initView() {
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        // For example, with maxValue 200, start 50, current 100 and a width of 400, the band runs
        // from 100 to 300.
        float percent = startPoint / maxCount;
        float current = currentCount / maxCount;
        RectF pointRectF = new RectF(mWidth * percent, 0, mWidth * percent + current * mWidth, mHeight);
        mPaint.setColor(color);
        canvas.drawRect(pointRectF, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // An UNSPECIFIED width measures as 0, so nothing is visible.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        } else {
            width = 0;// 设置默认值
        }
        mWidth = width;

        // Only an EXACTLY height is taken as given; every other mode uses 15 dip.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = dipToPx(15);
        } else {
            height = heightSize;

        }
        mHeight = height;

        setMeasuredDimension(width, height);
    }


    /**
     * Does not invalidate, so the new colour shows only on the next redraw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The int values are stored as floats so that onDraw divides as fractions.
     */
    public void setStatus(int maxValue, int startValue, int currentValue) {
        this.maxCount = maxValue;
        this.startPoint = startValue;
        this.currentCount = currentValue;
        invalidate();
    }
}
