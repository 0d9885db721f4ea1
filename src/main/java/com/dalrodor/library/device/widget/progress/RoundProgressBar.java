/*
 * Draws a circular progress ring: a full background circle, an arc clockwise from the top sized by
 * progress/max, and a centered integer percentage followed by a separately styled percent sign.
 * Colors, text size, stroke width and max are read once from styled attributes with defaults. init
 * then builds the paints from those values. The color, width and progress setters update the
 * fields or paints and call postInvalidate so the next onDraw uses them.
 */
package com.dalrodor.library.device.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.device.widget.R;

public class RoundProgressBar extends View {
    private int defaultRoundColor, roundProgressColor, progressTextColor;
    private float roundWidth, percentTextSize;
    private int max;
    private int progress;
    private Paint defaultRoundPaint, progressRoundPaint, progressTextPaint, percentTextPaint, electricTextPaint;
    /**
     * Bounds of the progress arc. They are built on the first draw and cleared by setRoundWidth,
     * so the next draw rebuilds them from the new stroke width.
     */
    private RectF oval;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fallbacks are a black ring, green progress, white text, 38 px text, a 15 px stroke and a
        // max of 100; getDimension returns pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        defaultRoundColor = ta.getColor(R.styleable.RoundProgressBar_default_round_color, Color.BLACK);
        roundProgressColor = ta.getColor(R.styleable.RoundProgressBar_round_progress_color, Color.GREEN);
        progressTextColor = ta.getColor(R.styleable.RoundProgressBar_round_progress_percent_text_color, Color.WHITE);
        percentTextSize = ta.getDimension(R.styleable.RoundProgressBar_round_progress_percent_text_size, 38f);
        roundWidth = ta.getDimension(R.styleable.RoundProgressBar_round_width, 15);
        dp2px(context, roundWidth);
        max = ta.getInteger(R.styleable.RoundProgressBar_round_progress_max, 100);
        // The TypedArray is recycled before init, which builds the paints from the fields just
        // read.
        ta.recycle();
        init();
    }

    private int dp2px(Context context, float dpVal) {
        // Multiplies by density and adds 0.5 so the int cast rounds to nearest; 15 dp at density
        // 2.0 gives 30.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void drawCenterPercent(Canvas canvas, int getWidth) {
        // Integer percentage, truncated: progress 37 of max 80 gives 3700 / 80 = 46. A max of 0
        // shows 0.
        int percent = max > 0 ? progress * 100 / max : 0;
        String result = percent + "";
        float progressTextWidth = progressTextPaint.measureText(percent + "");
        // Half the combined width of the number and the percent sign; subtracting it from the
        // center x centers both texts as one unit.
        float percentX = progressTextWidth / 2 + percentTextPaint.measureText("%") / 2;
        // Adding a third of the text size to half the height lowers the baseline so the digits sit
        // roughly centered vertically.
        float editBaseLine = getHeight() / 2 + percentTextSize / 3;
        float editStartLine = getWidth - percentX;
        canvas.drawText(result, editStartLine, editBaseLine, progressTextPaint);
        // The percent sign starts where the number ends and uses its own paint, fixed at 44 sp in
        // init.
        canvas.drawText("%", editStartLine + progressTextWidth, editBaseLine, percentTextPaint);
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        defaultRoundPaint = new Paint();
        defaultRoundPaint.setAntiAlias(true);
        defaultRoundPaint.setColor(defaultRoundColor);
        defaultRoundPaint.setStyle(Paint.Style.STROKE);
        defaultRoundPaint.setStrokeWidth(roundWidth);
        progressRoundPaint = new Paint();
        progressRoundPaint.setAntiAlias(true);
        progressRoundPaint.setColor(roundProgressColor);
        progressRoundPaint.setStyle(Paint.Style.STROKE);
        progressRoundPaint.setStrokeWidth(roundWidth);
        // Round caps give the progress arc rounded ends.
        progressRoundPaint.setStrokeCap(Paint.Cap.ROUND);
        progressTextPaint = new Paint();
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setColor(progressTextColor);
        progressTextPaint.setStyle(Paint.Style.FILL);
        progressTextPaint.setTextSize(percentTextSize);
        progressTextPaint.setTypeface(FontUtils.getFontTypeface(getContext(), 0));
        percentTextPaint = new Paint();
        percentTextPaint.setAntiAlias(true);
        percentTextPaint.setColor(progressTextColor);
        percentTextPaint.setStyle(Paint.Style.FILL);
        percentTextPaint.setTextSize(sp2px(getContext(), 44));
        percentTextPaint.setTypeface(FontUtils.getFontTypeface(getContext(), 0));
    }

    private int sp2px(Context context, float spVal) {
        // scaledDensity includes the user's font scale; 44 sp at scaledDensity 2.0 gives 88 px.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is used as both the x and the y center.
        int center = getWidth() / 2;
        // Pulls the radius in by half the stroke so the ring stays inside the view; width 200 and
        // stroke 15 give center 100 and radius (int) 92.5 = 92.
        int radius = (int) (center - roundWidth / 2);
        canvas.drawCircle(center, center, radius, defaultRoundPaint);
        if (oval == null) {
            oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        }
        // Sweeps clockwise from the top (-90 degrees) by an integer angle; progress 25 of 100
        // gives 90 degrees.
        canvas.drawArc(oval, -90, max > 0 ? progress * 360 / max : 0, false, progressRoundPaint);
        drawCenterPercent(canvas, center);
    }

    public void setDefaultRoundColor(int defaultRoundColor) {
        this.defaultRoundColor = defaultRoundColor;
    }

    public void setMax(int max) {
        // Negative values fall back to 100. A max of 0 is kept and makes onDraw show no arc and
        // 0%.
        this.max = max < 0 ? 100 : max;
    }

    public void setPercentTextSize(float percentTextSize) {
        if (this.percentTextSize == percentTextSize) {
            return;
        }
        this.percentTextSize = percentTextSize;
        // The new size is treated as sp and applied only to the number's paint, not to the percent
        // sign.
        progressTextPaint.setTextSize(sp2px(getContext(), this.percentTextSize));
    }

    public void setProgress(int progress) {
        // Clamps into 0..max before storing. postInvalidate lets callers on other threads request
        // the redraw.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        // Both text paints share this color, so the number and the percent sign change together.
        progressTextPaint.setColor(progressTextColor);
        percentTextPaint.setColor(progressTextColor);
        postInvalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
        progressRoundPaint.setColor(roundProgressColor);
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        // Both ring paints take the new stroke width.
        defaultRoundPaint.setStrokeWidth(roundWidth);
        progressRoundPaint.setStrokeWidth(roundWidth);
        oval = null;
        postInvalidate();
    }
}
