/*
 * Draws the items as centred text rows around the middle of the view, placed by one pixel offset:
 * item i sits in the centre when scrollOffsetY equals i times itemHeight. Touch moves the offset
 * directly. On release an OverScroller flings or snaps it, and computeScroll feeds the scroller's
 * positions into scrollBy on each frame. When the scroller stops, updatePosition rounds onto an
 * item and reports it. scrollBy is the one place that clamps the offset, tracks the centre item
 * and notifies the listener, and setScrollState filters out repeated states.
 */
package com.dalrodor.library.common.widget.wheel.selectorwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the items scroll past a centre row, and the item that stops in the
 * centre row is the selected one. A drag or fling settles on the nearest item; the listener hears
 * the scroll offset, each change of the centre item, the scroll state (0 idle, 1 dragging,
 * 2 settling) and the item selected when the wheel stops.
 *
 * @param <T> the item type; items are shown with {@code toString()}
 */
public class WheelView<T> extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Told about the wheel's movement and selection.
     */
    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gradientPaint = new Paint();
    private final OverScroller scroller;
    private final List<T> data = new ArrayList<>();
    private OnWheelChangedListener listener;
    private VelocityTracker velocityTracker;
    private int itemHeight;
    /**
     * Ranges from 0 to (size - 1) * itemHeight; scrollBy clamps it to that range.
     */
    private int scrollOffsetY;
    /**
     * Kept by scrollBy as the offset divided by itemHeight, rounded.
     */
    private int currentPosition;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastY;
    private boolean gradientEffect;
    private int gradientStartColor;
    private int gradientEndColor;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40 * density);
        textPaint.setColor(Color.BLACK);
        itemHeight = (int) (64 * density);
        scroller = new OverScroller(context);
    }

    /**
     * Replaces the items; the selection is kept when it still exists, else it moves to the last item.
     */
    public void setData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        scroller.forceFinished(true);
        setScrollState(SCROLL_STATE_IDLE);
        // Clamps the kept selection into the new list: position 7 with five items becomes 4, and
        // an empty list gives 0, because max wins over the -1 that min yields.
        currentPosition = Math.max(0, Math.min(currentPosition, data.size() - 1));
        scrollOffsetY = currentPosition * itemHeight;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Fades the items towards the top and bottom edges: the edges take the end colour, the centre
     * the start colour.
     */
    public void setGradientEffect(boolean enable, int startColor, int endColor) {
        gradientEffect = enable;
        gradientStartColor = startColor;
        gradientEndColor = endColor;
        invalidate();
    }

    /**
     * @return true while the wheel is dragged or still settling
     */
    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    /**
     * Scrolls smoothly to the item; the listener hears the selection when the wheel stops.
     * A position outside the items is ignored.
     */
    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        int dy = position * itemHeight - scrollOffsetY;
        // If the wheel is already on the item, the selection is reported at once instead of
        // starting an empty scroll.
        if (dy == 0) {
            updatePosition();
            return;
        }
        // computeScroll only drives the scroller in the scrolling state, so the state must be set
        // for this 250 ms scroll to run.
        scroller.startScroll(0, scrollOffsetY, 0, dy, 250);
        setScrollState(SCROLL_STATE_SCROLLING);
        postInvalidateOnAnimation();
    }

    /**
     * Moves to the item at once, without telling the listener.
     */
    public void setSelectedItemPositionWithoutSmooth(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        // Only a change of scroll state, if a scroll was under way, reaches the listener here.
        setScrollState(SCROLL_STATE_IDLE);
        currentPosition = position;
        scrollOffsetY = position * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is three times the text size wide and five rows tall; the parent's spec
        // may override it.
        int width = resolveSize((int) (textPaint.getTextSize() * 3), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from a row's middle to the baseline that centres the text vertically: ascent -40
        // and descent 10 give 15.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Draws only the rows near the centre: with offset 640 and 128 px rows the centre index is
        // 5, so items 2 to 8 are drawn, one spare row beyond the five visible on each side.
        int first = Math.max(0, scrollOffsetY / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, scrollOffsetY / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollOffsetY;
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y + baseline, textPaint);
        }
        if (gradientEffect) {
            // Each half runs from the end colour at the edge to the start colour at the centre
            // line, and the painted rects stop half a row short of it, so the centre row stays
            // unpainted.
            gradientPaint.setShader(new LinearGradient(0, 0, 0, centerY, gradientEndColor, gradientStartColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), centerY - itemHeight / 2f, gradientPaint);
            gradientPaint.setShader(new LinearGradient(0, getHeight(), 0, centerY, gradientEndColor, gradientStartColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, centerY + itemHeight / 2f, getWidth(), getHeight(), gradientPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        // Obtained on the first event of a gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops any fling, so the finger takes hold of the wheel where it
                // stands.
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                // A finger moving up lowers y and raises the offset, bringing later items to the
                // centre.
                scrollBy((int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            // A cancelled gesture settles onto an item the same way a release does.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Negated so that a positive velocity, like a positive offset change, means moving
                // towards later items.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int max = (data.size() - 1) * itemHeight;
                // Releases faster than 50 dp per second fling; slower ones snap to the nearest row
                // in 200 ms.
                if (Math.abs(velocity) > 50 * getResources().getDisplayMetrics().density) {
                    scroller.fling(0, scrollOffsetY, 0, velocity, 0, 0, 0, max);
                    // Moves the fling's end to the nearest row and clamps it, so the fling stops
                    // exactly on an item: an end of 300 with 128 px rows becomes 256.
                    int target = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                    scroller.setFinalY(Math.max(0, Math.min(max, target)));
                } else {
                    int target = Math.round((float) scrollOffsetY / itemHeight) * itemHeight;
                    scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 200);
                }
                setScrollState(SCROLL_STATE_SCROLLING);
                postInvalidateOnAnimation();
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollBy(int dy) {
        int max = (data.size() - 1) * itemHeight;
        // Clamps to both ends, so a drag past the first or last item stops there.
        int newOffset = Math.max(0, Math.min(max, scrollOffsetY + dy));
        if (newOffset == scrollOffsetY) {
            return;
        }
        scrollOffsetY = newOffset;
        if (listener != null) {
            listener.onWheelScroll(scrollOffsetY);
        }
        // The centre item changes halfway between rows; one large move can skip several positions,
        // and the listener then hears only the old and new ones.
        int position = Math.round((float) scrollOffsetY / itemHeight);
        if (position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            if (listener != null) {
                listener.onWheelItemChanged(old, position);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on every draw; only the settling state reads the scroller, so draws while dragging
        // or idle leave the offset alone.
        if (scrollState != SCROLL_STATE_SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollBy(scroller.getCurrY() - scrollOffsetY);
            postInvalidateOnAnimation();
        } else {
            updatePosition();
        }
    }

    /**
     * The wheel stopped: snaps exactly onto the centre item and reports it.
     */
    private void updatePosition() {
        // Rounds onto the nearest row; an offset already on a row gives a move of 0, which
        // scrollBy ignores.
        scrollBy(Math.round((float) scrollOffsetY / itemHeight) * itemHeight - scrollOffsetY);
        setScrollState(SCROLL_STATE_IDLE);
        if (listener != null) {
            listener.onWheelSelected(currentPosition);
        }
    }

    private void setScrollState(int state) {
        // Repeated states are dropped, so the many move events of one drag report the dragging
        // state only once.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (listener != null) {
            listener.onWheelScrollStateChanged(state);
        }
    }
}
