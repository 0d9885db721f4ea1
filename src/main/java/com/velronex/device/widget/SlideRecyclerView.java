/*
 * RecyclerView whose items slide left to reveal a second child, then snap open or closed. Each
 * item must be a ViewGroup; one with exactly two children can slide as far as the width of its
 * second child. onInterceptTouchEvent records the down point and the pressed item, closes any
 * other open item, and takes over the gesture once movement looks horizontal. onTouchEvent then
 * moves the pressed item with the finger and, on release, picks an end position from velocity or
 * distance. One Scroller drives the snap and close animations on openedItem through computeScroll,
 * and setCanScroll(false) disables sliding and shuts any open item.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: 可侧滑展开item的recyclerview
 **/

public class SlideRecyclerView extends RecyclerView {

    private VelocityTracker velocityTracker;

    /**
     * Sliding range of the pressed item in pixels, taken from its second child's width; it is -1
     * when nothing is pressed or the item lacks exactly two children. Sliding needs it above 0,
     * which also guarantees pressedItem is non-null while sliding.
     */
    private int maxScrollX;

    private int downX;
    private int downY;
    /**
     * x of the previous handled touch event; each slide step scrolls by the difference from it,
     * then replaces it.
     */
    private int lastX;

    private int touchSlop;

    private Scroller scroller;

    /**
     * pressedItem is the item under the current down event; openedItem is the item last released
     * after a slide, and it is the one the Scroller animates.
     */
    private ViewGroup pressedItem;
    private ViewGroup openedItem;

    /**
     * Set once a move is recognised as horizontal; while true, moves scroll pressedItem and
     * release snaps it.
     */
    private boolean isSliding;
    private boolean canScroll = true; // 为false时禁止侧滑，只能上下滚动

    public SlideRecyclerView(Context context) {
        super(context);

        initScroll();
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initScroll();
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initScroll();
    }

    // 初始化滑动参数变量
    private void initScroll() {
        // Minimum movement in pixels before a drag counts as horizontal by distance alone.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    /**
     * 追踪滑动速度
     */
    private void trackVelocity(MotionEvent event) {
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    /**
     * 回收滑动速度追踪对象
     */
    private void recycleVelocityTracker() {
        if(velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 判断view是不是在屏幕上显示出来
     */
    private boolean isItemVisible(View view) {
        // Layout managers other than LinearLayoutManager are not checked, so their items always
        // count as visible.
        boolean isVisible = true;
        if(getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            int pos = linearLayoutManager.getPosition(view);
            if(pos < first || pos > last) isVisible = false;
        }

        return isVisible;
    }

    /**
     * 平滑关闭已打开的item
     */
    public void smoothCloseItem() {
        // Animates openedItem from its current offset back to 0 over 500 ms; computeScroll applies
        // each step.
        scroller.startScroll(openedItem.getScrollX(), 0, -openedItem.getScrollX(), 0, 500);
        invalidate(); // 开启重绘，本质是执行本view的draw方法
    }

    /**
     * 直接关闭已打开的item
     */
    public void closeItem() {
        // Jumps straight to offset 0 with no animation, and leaves any running Scroller animation
        // as it is.
        if(openedItem != null && openedItem.getScrollX() != 0) {
            openedItem.scrollTo(0,0);
        }
    }

    @Override
    public void computeScroll() {

        // computeScrollOffset returns true while an animation runs; each frame moves openedItem to
        // the current x and invalidates to request the next frame.
        if(scroller.computeScrollOffset()) {
            // item可见时执行滑动
            if(isItemVisible(openedItem)) {
                openedItem.scrollTo(scroller.getCurrX(), 0);
                invalidate();
            }else // item不可见时，停止动画并直接设定到最终位置
            {
                scroller.abortAnimation();
                openedItem.scrollTo(scroller.getFinalX(), 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(!canScroll)  return super.onInterceptTouchEvent(ev);

        int viewX = (int)ev.getX();
        int viewY = (int)ev.getY();

        trackVelocity(ev);
        switch (ev.getAction()){

            // 当下的条目不是正展开的条目，则平滑的关闭当前展开的条目
            case MotionEvent.ACTION_DOWN:
                // A running snap is stopped so the new gesture starts from a fixed offset; the
                // item stays wherever the animation halted.
                if(!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastX = downX = viewX;
                downY = viewY;

                // findChildViewUnder returns null over empty space, in which case maxScrollX below
                // becomes -1.
                pressedItem = (ViewGroup) findChildViewUnder(viewX, viewY); // 找到手指按下的view
                if(openedItem != null) {
                    if(openedItem != pressedItem && openedItem.getScrollX() != 0) {
                        smoothCloseItem();
                    }
                }
                // 计算每条item可以滑动的最大距离,
                maxScrollX = (pressedItem != null && pressedItem.getChildCount() == 2) ?
                        pressedItem.getChildAt(1).getWidth() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // 1.计算速度判断滑动方式
                // 2.根据滑动方式的不同来拦截事件。（ 水平滑动拦截事件，垂直滑动不拦截 )
                velocityTracker.computeCurrentVelocity(1000);
                // Velocities are in pixels per second after computeCurrentVelocity(1000); e.g. 800
                // px/s horizontal against 200 vertical passes the first test even before dx
                // exceeds touchSlop.
                int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
                int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
                int dx = Math.abs(viewX - downX);
                int dy = Math.abs(viewY - downY);

                // Requiring an idle scroll state keeps a slide from starting during a vertical
                // scroll; returning true takes the gesture, so later events go to onTouchEvent
                // instead of the child.
                if(((xVelocity >= 500 && xVelocity > yVelocity)   // 1.有一定速度的滑动方向为水平方向
                        || (dx > dy && dx > touchSlop) ) // 或者2.水平移动大于垂直移动
                        && maxScrollX > 0 && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) // 3 可以滑动
                {
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();

                // Up or cancel reaches here only if no slide took the gesture, e.g. a tap, and
                // then any open item snaps shut at once.
                closeItem();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // 不让用户滑动的话直接返回
        if(!canScroll) return super.onTouchEvent(ev);

        int touchX = (int) ev.getX();
        int touchY = (int) ev.getY();

        trackVelocity(ev);

        int moveX;
        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                if(isSliding) {
                    // moveX is positive when the finger moves left, which opens the item further.
                    // A move that would take the offset below 0 or past maxScrollX is dropped, not
                    // clamped: at offset 190 with max 200, a move of 15 is ignored.
                    moveX = lastX - touchX;
                    // 防止移动过大
                    if(pressedItem.getScrollX() + moveX >= 0 && pressedItem.getScrollX() + moveX <= maxScrollX) {
                        pressedItem.scrollBy(moveX, 0);
                    }
                    lastX = touchX;
                    return true;
                }else {
                    // The same horizontal test as in onInterceptTouchEvent, for moves that reach
                    // the RecyclerView directly because no child consumed the gesture.
                    velocityTracker.computeCurrentVelocity(1000);
                    int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
                    int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
                    int dx = Math.abs(touchX - downX);
                    int dy = Math.abs(touchY - downY);

                    if(((xVelocity >= 500 && xVelocity > yVelocity)   // 1.有一定速度的滑动方向为水平方向
                            || (dx > dy && dx > touchSlop) ) // 或者2.水平移动大于垂直移动
                            && maxScrollX > 0 && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) // 3 可以滑动
                    {
                        // 防止移动过大
                        int deltaX = lastX - touchX;
                        if (pressedItem.getScrollX() + deltaX >= 0 && pressedItem.getScrollX() + deltaX <= maxScrollX) {
                            pressedItem.scrollBy(lastX - touchX, 0);
                        }

                        lastX = touchX;
                        isSliding = true;
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP: // 手指抬起时开始计算滑动速度完成滑动操作
            case MotionEvent.ACTION_CANCEL:

                if(isSliding) {
                    // 上一次的itemView滑动还没有结束，立刻停止它，并直接让其滑动到结束位置
                    if(!scroller.isFinished()) {
                        scroller.abortAnimation();
                        openedItem.scrollTo(scroller.getFinalX(), 0);
                    }

                    isSliding = false;

                    // From here openedItem is the slid item, so later closes and computeScroll act
                    // on it.
                    openedItem = pressedItem; // 将此次滑动的item记为已展开的item

                    // 计算滑动速度
                    velocityTracker.computeCurrentVelocity(1000);

                    int scrollUnit = 0;
                    int scrollDistance = 0;

                    // Release decision: a rightward fling of at least 500 px/s closes, a leftward
                    // one opens, otherwise the half-way rule applies. With maxScrollX 200 and
                    // scrollX 120, a slow release opens, since 120 > 100: scrollUnit becomes 80.
                    int scrollX = openedItem.getScrollX();

                    if(velocityTracker.getXVelocity() >= 500) { // 向右快速滑动，收起
                        scrollUnit = -scrollX;
                        scrollDistance = Math.abs(scrollX);
                    }else if(velocityTracker.getXVelocity() <= -500) { // 向左快速滑动，展开
                        scrollUnit = maxScrollX - scrollX;
                        scrollDistance = Math.abs(scrollUnit);
                    }else // 无较大速度
                    {
                        // 滑动距离大于限定距离的一半，自动展开
                        if(scrollX <= maxScrollX / 2) { // 没有超过一半就把它所有划回去
                            scrollUnit = -scrollX;
                            scrollDistance = Math.abs(scrollX);
                        }else{
                            scrollUnit = maxScrollX - scrollX;
                            scrollDistance = Math.abs(scrollUnit);
                        }
                    }

                    // 滑动
                    scroller.startScroll(scrollX, 0, scrollUnit, 0, scrollDistance);
                    invalidate();
                }else{

                    // 并没有正在滑的条目，但是有已展开的条目(只要没有全部折叠，记录的openItem就不为null)
                    if(openedItem != null && openedItem.getScrollX() != 0) {
                        // 关闭的方式要是为 scroller方式
                        smoothCloseItem();
                    }
                }

                // The tracker is recycled on every up or cancel, so the next gesture's
                // trackVelocity obtains a fresh, empty one.
                recycleVelocityTracker();

                break;
        }

        // Events are still passed to RecyclerView, so its own scrolling and touch handling
        // continue alongside sliding.
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;

        // Disabling closes the open item at once, so no item is left open while sliding is off.
        if(!canScroll) {
            closeItem();
        }
    }
}
