/*
 * Draws a horizontal page indicator: a thin line across the full width, plus one filled rectangle
 * marking the selected slot. The constructor reads the attributes once to set the item count,
 * colors and stroke width, and builds both paints from them. onSizeChanged records the view size
 * and slot width, setCount recalculates the slot width from the last recorded width, and
 * setSelectIndex moves the highlight. Both setters call invalidate, so onDraw repaints with the
 * new state.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.R;
import com.dalrodor.library.util.ScreenUtils;

/**
 * 推荐食谱底下的指示条
 **/

public class RecommendRecipeIndicatorView extends View {

    private int inactiveColor;
    private int activeColor;

    /**
     * Kept as a float so that width / count divides in floating point before Math.round, rather
     * than truncating as integer division would.
     */
    private float count;
    private int selectIndex;

    private int width;
    private int height;

    /**
     * Width in pixels of one indicator slot; it stays 0 until both a nonzero count and a measured
     * width are known, so no highlight can span anything before layout.
     */
    private int itemWidth;

    private Paint inactivePaint;
    private Paint activePaint;

    private Rect selectRect;

    private int strokeWidth;

    private Context context;

    public RecommendRecipeIndicatorView(Context context) {
        this(context, null);
    }

    public RecommendRecipeIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendRecipeIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The numeric indices passed to the getters below are positions within the
        // LineIndicatorView styleable array, so they must follow that array's attribute order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineIndicatorView);
        if(typedArray == null){
            return;
        }
        count = typedArray.getInteger(0,0);
        selectIndex = typedArray.getColor(1,0);

        inactiveColor = typedArray.getColor(3,Color.parseColor("#4cffffff"));

        activeColor = typedArray.getColor(5,Color.parseColor("#ffffff"));

        strokeWidth = typedArray.getDimensionPixelOffset(4,
                ScreenUtils.dp2px(context, 1));

        strokeWidth = typedArray.getDimensionPixelOffset(6,
                ScreenUtils.dp2px(context, 3));

        typedArray.recycle();

        // The paints are built only after the colors and stroke width are resolved, and onDraw
        // uses them without creating them itself.
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStyle(Paint.Style.STROKE);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(activeColor);
        activePaint.setDither(true);
        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The base line is centred vertically by subtracting the paint's stroke width from the
        // height and halving the rest, then shifted down one pixel.
        canvas.drawLine(0, (height - inactivePaint.getStrokeWidth()) / 2 + 1,
                width, (height - inactivePaint.getStrokeWidth()) / 2 + 1,
                inactivePaint);

        // Only the slot whose index equals selectIndex is drawn, and the loop stops there; an
        // index outside 0..count-1 leaves just the base line. With itemWidth 75 and width 300,
        // slot 2 spans x 150 to 225; Math.min keeps the last slot inside the right edge when
        // rounding enlarged itemWidth, e.g. width 299 and count 2 give 150, so slot 1 ends at 299.
        for(int i = 0; i < count; i++) {
            if(i == selectIndex) {
                selectRect = new Rect(i * itemWidth, 1,
                        Math.min(i*itemWidth + itemWidth,width), getHeight());
                canvas.drawRect(selectRect, activePaint);
                break;
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
        // Also recomputed in setCount from the last known width; e.g. width 300 and count 4
        // gives 75.
        itemWidth = Math.round(count != 0 ? width / count : 0);
    }

    /**
     * 设置itemCount
     */
    public void setCount(int count) {
        // Recomputes itemWidth from the last known width, then redraws.
        this.count = count;
        itemWidth = Math.round(this.count != 0 ? width / this.count : 0);
        invalidate();
    }

    /**
     * 设置选中position
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        invalidate();
    }
}
