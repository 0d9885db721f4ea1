/*
 * Lets the user pick a sub-range of min to max by dragging two round thumbs along a horizontal
 * track. xOf and valueAt convert between range values and screen x on a track inset by one thumb
 * radius from each padded edge, and snap rounds values to steps when cells is positive. setValue
 * and reset place the thumbs without reporting anything. onTouchEvent picks a thumb on touch down,
 * moves it on each move and up event, and reports only real changes.
 */
package com.dalrodor.library.common.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrodor.library.common.widget.R;

/**
 * A bar with two thumbs that choose a range between {@code rsb_min} and {@code rsb_max}. With
 * {@code rsb_cells} set, the values snap to that many equal steps; {@code rsb_cellsPlaceHolder}
 * steps at the end are part of the bar but name no value of their own. Dragging a thumb reports
 * the new range to the {@link OnRangeChangedListener}; the thumbs cannot cross.
 */
public class RangeSeekBar extends View {

    /**
     * Told when the user moves a thumb.
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at 14 dp; the track is inset by this much on each side, so a thumb at min or max still
     * fits inside the padding.
     */
    private final float thumbRadius;
    private float min;
    private float max;
    /**
     * Zero or negative turns snapping off; otherwise the min to max span is split into this many
     * equal steps.
     */
    private int cells;
    /**
     * Only returned by getCellsPlaceHolder; snap and onDraw use cells alone.
     */
    private int cellsPlaceHolder;
    private float leftValue;
    private float rightValue;
    /** 0: none, 1: left thumb, 2: right thumb. */
    private int dragging;
    private OnRangeChangedListener onRangeChangedListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 14 * density;
        min = 0;
        max = 100;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, min);
            max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, max);
            cells = a.getInt(R.styleable.RangeSeekBar_rsb_cells, 0);
            cellsPlaceHolder = a.getInt(R.styleable.RangeSeekBar_rsb_cellsPlaceHolder, 0);
            a.recycle();
        }
        // Keeps max - min positive, since snap, xOf and valueAt divide by it; a min and max of 5
        // from the attributes become 5 and 6.
        if (max <= min) {
            max = min + 1;
        }
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.parseColor("#B61E39"));
        reset();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    /**
     * @return the number of steps at the end of the bar that name no value
     */
    public int getCellsPlaceHolder() {
        return cellsPlaceHolder;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.onRangeChangedListener = listener;
    }

    /**
     * Moves the thumbs to the given values (kept inside the bar, left not past right), without
     * telling the listener.
     */
    public void setValue(float left, float right) {
        // Left is clamped into min to max, then right into left to max; with cells 4 on a 0 to 100
        // bar the step is 25, so setValue(30, 60) lands on 25 and 50.
        leftValue = snap(Math.max(min, Math.min(left, max)));
        rightValue = snap(Math.max(leftValue, Math.min(right, max)));
        invalidate();
    }

    /**
     * Moves the thumbs back to both ends, without telling the listener.
     */
    public void reset() {
        setValue(min, max);
    }

    private float snap(float value) {
        if (cells <= 0) {
            return value;
        }
        float step = (max - min) / cells;
        // Rounds to the nearest whole step counted from min: with min 0, max 100 and cells 4, 60
        // becomes 0 + round(2.4) * 25 = 50.
        return min + Math.round((value - min) / step) * step;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // Never below 1, so valueAt does not divide by zero before layout or when the view is
        // narrower than two thumbs plus padding.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        return trackLeft() + (value - min) / (max - min) * trackWidth();
    }

    private float valueAt(float x) {
        return min + (x - trackLeft()) / trackWidth() * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one thumb diameter plus vertical padding; the width comes from the
        // parent's spec.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        linePaint.setColor(Color.parseColor("#DBDBDB"));
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, linePaint);
        linePaint.setColor(Color.parseColor("#B61E39"));
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, linePaint);
        canvas.drawCircle(xOf(leftValue), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(rightValue), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftValue));
                float toRight = Math.abs(x - xOf(rightValue));
                // On overlapping thumbs, the one on the side of the touch moves.
                dragging = toLeft < toRight || (toLeft == toRight && x < xOf(leftValue)) ? 1 : 2;
                // Stops a scrolling parent from taking over the gesture while a thumb is being
                // dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging != 0) {
                    // Converts the touch x to a value, clamps it to the bar and snaps it, so a
                    // drag past either end stops at min or max.
                    float value = snap(Math.max(min, Math.min(valueAt(x), max)));
                    float oldLeft = leftValue;
                    float oldRight = rightValue;
                    // Each thumb is held on its own side of the other, so a left thumb dragged
                    // past the right one stops on it and the two never cross.
                    if (dragging == 1) {
                        leftValue = Math.min(value, rightValue);
                    } else {
                        rightValue = Math.max(value, leftValue);
                    }
                    // With snapping on, moves that stay within one step leave the values unchanged
                    // and so report nothing.
                    if ((oldLeft != leftValue || oldRight != rightValue) && onRangeChangedListener != null) {
                        onRangeChangedListener.onRangeChanged(this, leftValue, rightValue);
                    }
                    invalidate();
                }
                // The up event's final position has already been applied above; only then does the
                // drag end and go through performClick.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = 0;
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag where the thumb stands, with no further
                // report.
                dragging = 0;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
