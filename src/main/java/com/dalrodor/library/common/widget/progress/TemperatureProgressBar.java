/*
 * Draws a full ring in a background colour and, on top of it, a round-capped arc swept clockwise
 * from the top, whose share of a full circle is progress divided by max. Colours, stroke width,
 * max and progress come from XML attributes; the setters change them later and ask for a redraw.
 */
package com.dalrodor.library.common.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.R;

/**
 * 环形进度条
 */
public class TemperatureProgressBar extends View {

    //画笔
    private Paint defaultRoundPaint, progressRoundPaint;
    //画圆所在的矩形区域
    private RectF oval;
    private Bitmap bitmapBg;
    //环绕的宽度
    private float roundWidth;
    //总进度
    private int max;
    //当前进度
    private int progress;
    //背景颜色
    private int backgroundColor;
    //值得颜色
    private int valueColor;

    public TemperatureProgressBar(Context context) {
        this(context, null, 0);
    }

    public TemperatureProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * If the attributes are unset, progress defaults to 100 of a max of 100, so the full arc
     * shows, and the stroke width defaults to 5 pixels.
     */
    public TemperatureProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性的配置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TemperatureProgressBar);
        backgroundColor = typedArray.getColor(R.styleable.TemperatureProgressBar_temperature_bar_background_color, Color.BLACK);
        valueColor = typedArray.getColor(R.styleable.TemperatureProgressBar_temperature_bar_value_color, Color.GREEN);
        roundWidth = typedArray.getDimension(R.styleable.TemperatureProgressBar_temperature_bar_width, 5);
        max = typedArray.getInteger(R.styleable.TemperatureProgressBar_temperature_bar_max, 100);
        progress = typedArray.getInteger(R.styleable.TemperatureProgressBar_temperature_bar_progress, 100);
        typedArray.recycle();

        init();
    }

    private void init() {
        //关闭硬件加速，使用软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        defaultRoundPaint = new Paint();
        defaultRoundPaint.setAntiAlias(true);  //抗锯齿
        defaultRoundPaint.setColor(backgroundColor);
        defaultRoundPaint.setStyle(Paint.Style.STROKE);
        defaultRoundPaint.setStrokeWidth(roundWidth);
        progressRoundPaint = new Paint();
        progressRoundPaint.setAntiAlias(true);
        progressRoundPaint.setColor(valueColor);
        progressRoundPaint.setStyle(Paint.Style.STROKE);
        progressRoundPaint.setStrokeWidth(roundWidth);
        // Round caps extend each end of the arc by half the stroke width.
        progressRoundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Returns the value after the clamping done in setProgress.
     */
    public int getProgress() {
        return progress;
    }

    @Override

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // center is used for both x and y, so the ring is placed from the width alone; for
        // example, a width of 200 and a stroke of 10 give center 100 and radius 95.
        int center = getWidth() / 2; //获取圆心的x坐标
        int radius = (int) (center - roundWidth / 2); //圆环的半径
        defaultRoundPaint.setColor(backgroundColor);
        progressRoundPaint.setColor(valueColor);
        canvas.drawCircle(center, center, radius, defaultRoundPaint); //画出圆环
        // The arc bounds are cached on the first draw, so a later size change does not move the
        // arc.
        if (oval == null) {
            oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        }
        if (progress == 0 || max == 0) {
            return;
        } else {
            // Integer maths: progress*360 is divided by max before it becomes a float, so the
            // sweep moves in whole degrees. A max of 0 draws no arc.
            canvas.drawArc(oval, -90, progress * 360 / max, false, progressRoundPaint);
        }
    }

    /**
     * Does not redraw or re-clamp the current progress; a negative max is replaced with 130.
     */
    public void setMax(int max) {
        if (max < 0) {
            max = 130;
        }
        this.max = max;
    }

    /**
     * Clamps to the range 0 to max; for example, with max 100, 150 becomes 100 and -5 becomes 0.
     * postInvalidate may be called from any thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress >= max ? max : progress;
        postInvalidate();
    }

    /**
     * Stores the new max first, then clamps progress against it; for example, (80, 60) stores a
     * progress of 60.
     */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress >= max ? max : progress;
        postInvalidate();
    }

    /**
     * Uses invalidate, so it must be called on the UI thread.
     */
    public void setProgressBarColor(int backgroundColor, int valueColor) {
        this.backgroundColor = backgroundColor;
        this.valueColor = valueColor;
        invalidate();
    }
}
