/*
 * Gradient colors and stop positions come either from two comma-separated XML attributes read at
 * construction or from setGradientParams. They are turned into a LinearGradient that runs from the
 * top edge down to the last recorded view height. onSizeChanged records the size and rebuilds the
 * shader, setGradientParams rebuilds it against the stored height and schedules a redraw, and
 * onDraw paints a full-size rectangle with the last shader built.
 */
package com.dalrodor.library.common.widget.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.R;

/**
 * Fills its whole area with a vertical linear gradient. It draws nothing until colors and
 * positions of equal, non-zero length exist when the size changes or they are set.
 */
public class LinearGradientShadeView extends View {

    private Paint mPaint;
    private int[] mColors;
    private float[] mPositions;
    /**
     * Null until valid arrays are seen; once built it is never cleared, so later invalid input
     * keeps the previous gradient on screen.
     */
    private LinearGradient mLinearGradient;
    /**
     * Zero until the first onSizeChanged call, so a gradient set before layout spans no height
     * until onSizeChanged rebuilds it.
     */
    private int mViewHeight;
    private int mViewWidth;

    public LinearGradientShadeView(Context context) {
        this(context, null);
    }

    public LinearGradientShadeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientShadeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
        mPaint = new Paint();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LinearGradientShadeView);
        String strColors = array.getString(R.styleable.LinearGradientShadeView_linear_gradient_colors);
        String strPositions = array.getString(R.styleable.LinearGradientShadeView_linear_gradient_positions);

        // Both attributes are required; if either is missing or empty the arrays stay null and
        // nothing is drawn until setGradientParams supplies them. The TypedArray is recycled on
        // both exits because it comes from a shared pool.
        if (TextUtils.isEmpty(strColors) || TextUtils.isEmpty(strPositions)) {
            array.recycle();
            return;
        }

        // One token per color, e.g. "#FF0000,#0000FF" gives two entries; a single token that
        // parseColor rejects discards the whole color array.
        String[] arrColors = strColors.split(",");
        mColors = new int[arrColors.length];
        try {
            for (int i = 0; i < arrColors.length; i++) {
                mColors[i] = Color.parseColor(arrColors[i]);
            }
        } catch (IllegalArgumentException e) {
            mColors = null;
        }

        // Positions use the same scheme, e.g. "0,1" puts stops at top and bottom; one unparsable
        // token nulls the whole array. Their count is matched against the colors only when the
        // shader is built.
        String[] arrPositions = strPositions.split(",");
        mPositions = new float[arrPositions.length];
        try {
            for (int i = 0; i < arrPositions.length; i++) {
                mPositions[i] = Float.valueOf(arrPositions[i]);
            }
        } catch (NumberFormatException e) {
            mPositions = null;
        }

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLinearGradient != null) {
            // The shader is reapplied on every draw, so a gradient replaced in onSizeChanged or
            // setGradientParams shows on the next frame.
            mPaint.setShader(mLinearGradient);
            canvas.drawRect(0, 0, mViewWidth, mViewHeight, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Size is stored before this check so a later setGradientParams can use it; e.g. three
        // colors with two positions returns here and the view stays blank.
        if (mColors == null || mColors.length <= 0 || mPositions == null || mPositions.length <= 0 || mColors.length != mPositions.length) {
            return;
        }
        mLinearGradient = new LinearGradient(0, 0, 0, mViewHeight, mColors, mPositions, Shader.TileMode.CLAMP);
    }

    /**
     * Stores the arrays as given. The gradient is built from them here and again in onSizeChanged.
     */
    public void setGradientParams(int[] colors, float[] positions) {
        mColors = colors;
        mPositions = positions;
        // Same validity rule as onSizeChanged; invalid arrays are still stored, and postInvalidate
        // can request the redraw from a non-UI thread.
        if (colors != null && colors.length > 0 && positions != null && positions.length > 0 && colors.length == positions.length) {
            mLinearGradient = new LinearGradient(0, 0, 0, mViewHeight, colors, positions, Shader.TileMode.CLAMP);
        }
        postInvalidate();
    }
}
