/*
 * A ViewGroup that places its visible children left to right and starts a new row when the next
 * child would pass the right edge. onMeasure measures each child and gives children without margin
 * params new ones carrying the configured left and right spacing. It then adds row heights into
 * its own height. onLayout repeats the row walk using the measured sizes to place each child, and
 * calls the listener each time a child moves to a new row. Until switchLines is first called,
 * onMeasure treats all children as one row; switchLines then chooses between a one-row height and
 * wrap content.
 */
package com.dalrodor.library.device.widget.flowlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalrodor.library.device.widget.R;

public class SimpleFlowLayout extends ViewGroup {

    /**
     * Vertical gap in pixels added between rows, both when measuring and when laying out.
     */
    private int lineSpacing;
    /**
     * Applied, with itemRightSpace, only to children whose layout params are not
     * MarginLayoutParams; other children keep their own margins.
     */
    private int itemLeftSpace;
    /**
     * Stays true until switchLines runs; while true onMeasure never wraps, though onLayout still
     * does.
     */
    private boolean isFirstAdd = true;
    private int itemRightSpace;
    /**
     * Holds the params last created in onMeasure; each wrapped child receives its own new
     * instance.
     */
    private MarginLayoutParams marginParams;
    private OnLinesListener listener;

    public SimpleFlowLayout(Context context) {
        this(context, null);
    }

    public SimpleFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three attributes are read as pixel sizes defaulting to 0, and the TypedArray must be
        // recycled once they are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        lineSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        itemLeftSpace = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_itemLeftSpace, 0);
        itemRightSpace = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_itemRightSpace, 0);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // maxWidth includes padding, so flowLayoutWidth starts with both paddings to reserve the
        // right padding inside the row.
        int maxWidth = r - l;
        int flowLayoutWidth = paddingLeft + paddingRight;

        int curLeft = paddingLeft;
        int curTop = paddingTop;
        int curMaxHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {

            View childView = getChildAt(index);

            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            int childLeftMargin = 0;
            int childRightMargin = 0;
            int childTopMargin = 0;
            int childBottomMargin = 0;

            int resultLeftMargin = 0;
            int resultRightMargin = 0;
            int resultTopMargin = 0;
            int resultBottomMargin = 0;

            LayoutParams layoutParams = childView.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams childMarginParams = (MarginLayoutParams) layoutParams;
                // childLeftMargin is still 0 here, so the test uses only the child width; when it
                // fails, the left margin is neither applied to the position nor counted in
                // childRealWidth.
                if (flowLayoutWidth + childLeftMargin + childWidth <= maxWidth && flowLayoutWidth != 0) {
                    childLeftMargin = childMarginParams.leftMargin;
                    resultLeftMargin = curLeft + childLeftMargin;
                    childRightMargin = childMarginParams.rightMargin;
                    resultRightMargin = curLeft + childLeftMargin + childWidth;
                } else {
                    resultLeftMargin = curLeft;
                    childRightMargin = childMarginParams.rightMargin;
                    resultRightMargin = curLeft +  childWidth;
                }
                childTopMargin = childMarginParams.topMargin;
                childBottomMargin = childMarginParams.bottomMargin;
                resultTopMargin = curTop + childTopMargin;
                resultBottomMargin = curTop + childTopMargin + childHeight;
            } else {
                resultLeftMargin = curLeft;
                resultRightMargin = curLeft + childWidth;
                resultTopMargin = curTop;
                resultBottomMargin = curTop + childHeight;
            }
            int childRealWidth = childWidth + childLeftMargin + childRightMargin;
            int childRealHeight = childHeight + childTopMargin + childBottomMargin;
            // Example: maxWidth 300, padding 10 each side, children 100 wide with margins 5. The
            // first child is placed at 15..115 with real width 110, and the second at 125..225,
            // leaving flowLayoutWidth at 240. For the third, 240+100 fails the fit test, so its
            // real width is 105, and 345 exceeds 300, so it wraps to 10..110.
            if (flowLayoutWidth + childRealWidth > maxWidth) {
                if (listener != null) {
                    // Called once for each child that starts a new row, on every layout pass, not
                    // only when the row count changes.
                    listener.More();
                }
                resultTopMargin = curTop + lineSpacing + curMaxHeight;
                // reset left X axis
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    MarginLayoutParams childMarginParams = (MarginLayoutParams) layoutParams;
                    childTopMargin = childMarginParams.topMargin;
                    resultLeftMargin = paddingLeft;
                    resultRightMargin = paddingLeft + childWidth;
                    resultTopMargin = curTop + lineSpacing + curMaxHeight + childTopMargin;
                    resultBottomMargin = curTop + lineSpacing + curMaxHeight + childTopMargin + childHeight;
                    // Resetting the width, top and left before the child is added below makes this
                    // child the first item of the new row.
                    flowLayoutWidth = paddingLeft + paddingRight;
                    curTop += lineSpacing + curMaxHeight;
                    curMaxHeight = 0;
                    curLeft = paddingLeft;
                } else {
                    flowLayoutWidth = paddingLeft + paddingRight;
                    curTop += lineSpacing + curMaxHeight;
                    curMaxHeight = 0;
                    curLeft = paddingLeft;
                    resultLeftMargin = curLeft;
                    resultRightMargin = curLeft + childWidth;
                    resultTopMargin = curTop;
                    resultBottomMargin = curTop + childHeight;
                }
            }
            // put child view
            childView.layout(resultLeftMargin, resultTopMargin, resultRightMargin,
                    resultBottomMargin);

            // Row height includes vertical margins so the next row's top clears the tallest child
            // plus its margins.
            if (childRealHeight > curMaxHeight) {
                curMaxHeight = childRealHeight;
            }
            flowLayoutWidth += childRealWidth;
            curLeft += childRealWidth;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int flowLayoutWidth = 0;
        int flowLayoutHeight = paddingTop;
        int curGroupWidth = paddingLeft + paddingRight;
        int curGroupHeight = 0;
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) {

            View childView = getChildAt(index);

            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            int childWidthMargin = 0;
            int childHeightMargin = 0;

            LayoutParams layoutParams = childView.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                // heightUsed is the height already used by earlier rows, so children in later rows
                // are offered less height.
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec,
                        flowLayoutHeight);
                MarginLayoutParams childMarginParams = (MarginLayoutParams) layoutParams;
                childWidthMargin = 0 + childMarginParams.leftMargin + childMarginParams.rightMargin;
                childHeightMargin = 0 + childMarginParams.topMargin + childMarginParams.bottomMargin;
            } else {
                LayoutParams mLayout = childView.getLayoutParams();
                // Swapping in new params requests another layout; this pass adds no margin to the
                // width, but later passes take the MarginLayoutParams branch and count
                // itemLeftSpace and itemRightSpace.
                marginParams = new MarginLayoutParams(mLayout);
                marginParams.leftMargin = itemLeftSpace;
                marginParams.rightMargin = itemRightSpace;
                childView.setLayoutParams(marginParams);
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            }
            int childMeasureWidth = childView.getMeasuredWidth();
            int childMeasureHeight = childView.getMeasuredHeight();

            int childNormalWidth = childMeasureWidth + childWidthMargin;
            int childRealHeight = childMeasureHeight + childHeightMargin;
            // lines only wrap once switchLines has been called
            if (curGroupWidth + childNormalWidth > measureWidth && !isFirstAdd) {
                flowLayoutHeight += curGroupHeight + lineSpacing;
                curGroupWidth = paddingLeft + paddingRight;
                curGroupHeight = 0;
            }
            curGroupHeight = curGroupHeight < childRealHeight ? childRealHeight : curGroupHeight;
            curGroupWidth += childNormalWidth;
        }

        // An exact height spec is used as is; otherwise the last row's height and the bottom
        // padding are added, because the loop only adds a row's height when the next row starts.
        flowLayoutHeight = (heightMode == MeasureSpec.EXACTLY) ? measureHeight : flowLayoutHeight
                + curGroupHeight + paddingBottom;
        // The width is always the spec size; children never widen or narrow the layout.
        flowLayoutWidth = measureWidth;
        setMeasuredDimension(flowLayoutWidth, flowLayoutHeight);
    }

    public interface OnLinesListener{
        void More();
    }

    public void setOnLinesListener(OnLinesListener listener){
        this.listener = listener;
    }

    /**
     * Enables wrapping in onMeasure and resizes this view through its own layout params;
     * setLayoutParams causes a new measure and layout.
     */
    public void switchLines(int lines){
        isFirstAdd = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (lines == 1){
            // With no children it returns after wrapping has already been enabled, leaving the
            // height unchanged.
            if (getChildCount() <= 0) {
                return;
            }
            View childView = getChildAt(0);
            // getHeight is the first child's laid-out height, so it is 0 if that child has not
            // been laid out yet.
            params.height = childView.getHeight();
        }else{
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
