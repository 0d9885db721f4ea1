/*
 * Lays out a handle child at the top left and a list child that slides vertically. The list moves
 * between closed, hidden behind the handle with its bottom on the handle's bottom, and fully open
 * just below the handle. Touches pass through onInterceptTouchEvent and onTouchEvent into a
 * ViewDragHelper. Its DragCallback keeps the list between those two tops and settles it on
 * release. On each move it records drawerTop, dragOffset and isOpen, then requests layout so
 * onLayout places the list where it was dragged. Programmatic opens and closes animate through
 * slideDrawerTo and computeScroll, and scroll listeners on the list track whether it sits at its
 * last item.
 */
package com.velronex.device.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.mc30.R;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

public class SlidingDrawerDown extends ViewGroup {
    /**
     * Optional. When set, its isCloseAllowed answer gates both handle clicks and all touch
     * interception, and it receives the slide, open and close callbacks.
     */
    private SlidingDrawerListener listener;
    private ViewDragHelper dragHelper;
    private View handleView;
    private int handleResId;
    private RecipeStepsRecyclerView contentView;
    private int contentResId;
    private int drawerHeight; // 抽屉高度
    /**
     * Measured height of the handle. The list's open top equals this value, and its closed top is
     * this value minus drawerHeight.
     */
    private int bottomHeight;
    /**
     * Current top of the list in this view's coordinates. It stays -1 until the first layout with
     * a nonzero list height sets the closed top; after that only drag callbacks change it.
     */
    private int drawerTop = -1;
    /**
     * Is 1 when closed and 0 when fully open, as computed in onViewPositionChanged; slideDrawerTo
     * takes its offset in the opposite sense, where 1 means open.
     */
    private float dragOffset = 1.0f;
    private float initialTouchX;
    private float initialTouchY;
    private int touchSlop;
    /**
     * True only while the list's last item is laid out flush with its padded bottom. It is cleared
     * on each down event and on any downward finger movement.
     */
    private boolean recyclerAtBottom = false;
    private volatile boolean isOpen = false;
    /**
     * Set when the drawer closes with a listener attached, so the next down event scrolls the list
     * back to its current position exactly once.
     */
    private volatile boolean pendingScroll = true;
    /**
     * Set from outside through setKeyboardStatus. While it is true, every intercepted touch only
     * hides the soft keyboard.
     */
    private boolean keyboardVisible;

    public interface SlidingDrawerListener {

        boolean isCloseAllowed();

        void onDrawerClosed();

        void onDrawerOpened();

        void onDrawerSlide(float slideOffset);
    }

    public SlidingDrawerDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDrawerDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle, 0);
        initDragHelper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlidingDrawerDown(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs, defStyle, defStyleRes);
        initDragHelper();
    }

    /**
     * Reads the handle id from index 1 and the content id from index 0 of the SlidingDrawer
     * styleable. Construction fails if either id is missing or both name the same child, so
     * onFinishInflate can rely on two distinct ids.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingDrawer, defStyle, defStyleRes);
        handleResId = a.getResourceId(1, 0);
        if (handleResId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }
        contentResId = a.getResourceId(0, 0);
        if (contentResId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer "
                    + "to a valid child.");
        }
        if (handleResId == contentResId) {
            throw new IllegalArgumentException("The content and handle attributes must refer "
                    + "to different children.");
        }
        a.recycle();
    }

    /**
     * Jumps to the item first, then repositions it through the layout manager. Every item except
     * the first sits 40dp below the list top, and position 0 is pinned to the top with no offset.
     * A list without a layout manager only gets the plain jump.
     */
    private void scrollContentToPosition(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(layoutManager == null) {
            return;
        }

        int offset = position == 0 ? 0 : ScreenUtils.dp2px(getContext(), 40);
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Maps an offset to a list top, where 0 is the closed top and 1 is the open top. For example,
     * with a 100px handle and a 600px list, 1 gives 100 and 0 gives -500. Returns false when the
     * list is already there; otherwise it starts a settle that computeScroll drives frame by
     * frame.
     */
    private boolean slideDrawerTo(float offset){
        final int to = (int) (bottomHeight - drawerHeight + (offset * drawerHeight));
        if(dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), to)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }

        return false;
    }

    private void restoreScrollPosition(){
        if(pendingScroll){
            scrollContentToPosition(contentView, contentView.getCurrent());
            pendingScroll = false;
        }
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void closeDrawer(){
        animateClose();
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void animateOpen() {
        slideDrawerTo(1.0f);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle started by slideDrawerTo or onViewReleased and schedules
        // another frame until the helper reports it is done. Without this override, the list would
        // not move after those calls.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void animateClose() {
        slideDrawerTo(0.0f);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void openDrawer(){
        animateOpen();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.Jennifer("SlidingDrawerDown2 onFinishInflate()");
        // Children are found by the ids read in readAttributes. A missing child throws here
        // instead of failing later in measure or layout.
        handleView = findViewById(handleResId);
        if (handleView == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an" +
                    " existing child.");
        }
        contentView = findViewById(contentResId);
        if (contentView == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an" +
                    " existing child.");
        }
        // The handle toggles between open and closed. While the listener forbids closing, it does
        // nothing, even when the drawer is closed.
        handleView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if(listener != null && !listener.isCloseAllowed()){
                    return;
                }

                if (isOpen) {
                    animateClose();
                } else {
                    animateOpen();
                }
            }
        });

        // A click on the list closes the drawer, whatever its current state.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateClose();
            }
        });

        // Both callbacks recompute recyclerAtBottom, which onInterceptTouchEvent uses to let an
        // upward drag close a fully open drawer.
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 开始拖动时检查是否已滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The list counts as at bottom only when the last adapter item is laid out and
                    // its bottom sits less than 2px above the padded list bottom. An empty list
                    // gives getChildAt(-1), which is null, and never counts as at bottom.
                    int childCount = recyclerView.getLayoutManager().getChildCount();
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    View lastChild = recyclerView.getLayoutManager().getChildAt(childCount - 1);
                    if (lastChild == null) {
                        recyclerAtBottom = false;
                        return;
                    }
                    int bottom = lastChild.getBottom();
                    int listBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom() - recyclerView.getTop();
                    int currentPos = recyclerView.getLayoutManager().getPosition(lastChild);

                    if (listBottom >= bottom && (listBottom - bottom) < 2 && currentPos == (itemCount - 1)) {
                        recyclerAtBottom = true;
                    }else {
                        recyclerAtBottom = false;
                    }

                    LogUtils.Jennifer("SlidingDrawerDown2 onScrollStateChanged isRecyclerViewBottom " + recyclerAtBottom);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs the same bottom test as at drag start, on every scroll step, so the flag
                // follows the list while it moves.
                View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastChild == null) {
                    recyclerAtBottom = false;
                    return;
                }
                int bottom = lastChild.getBottom();
                // This is the list's height less its bottom padding, in the list's own
                // coordinates. A 600px list with no padding whose last child ends at 599 is 1px
                // short, which still counts as the bottom.
                int listBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom() - recyclerView.getTop();
                int currentPos = recyclerView.getLayoutManager().getPosition(lastChild);

                if (listBottom >= bottom && (listBottom - bottom) < 2 && currentPos == (recyclerView.getLayoutManager().getItemCount() - 1)){
                    LogUtils.Jennifer("SlidingDrawerDown2 viewContent is recyclerView and scroll to bottom already");
                    recyclerAtBottom = true;
                }else {
                    recyclerAtBottom = false;
                }

                LogUtils.Jennifer("SlidingDrawerDown2 onScrolled isRecyclerViewBottom " + recyclerAtBottom);

            }
        });
    }

    /**
     * Decides whether a gesture moves the drawer or goes to the list. While closing is forbidden,
     * every event is taken here and the children receive none.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent");
        final int action = MotionEventCompat.getActionMasked(ev);

        if(listener != null && !listener.isCloseAllowed()){
            return true;
        }

        // A touch while the keyboard shows only dismisses it. The flag stays true until
        // setKeyboardStatus clears it, so later touches are also consumed.
        if (keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent---- ACTION_DOWN");

                // A new gesture starts with no bottom claim. The helper sees the down event so it
                // can capture the list if a later move is intercepted.
                recyclerAtBottom = false;
                restoreScrollPosition();
                initialTouchX = ev.getX();
                initialTouchY = ev.getY();
                dragHelper.processTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                int xDiff = (int) Math.abs(x - initialTouchX);
                int yDiff = (int) Math.abs(y - initialTouchY);
                LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent---- ACTION_MOVE---- mDragOffset" + dragOffset + "x is " + x + " y is " + y + " xDiff is " + xDiff +  " yDiff is " + yDiff + " mInitialY " + initialTouchY + " isRecyclerViewBottom " + recyclerAtBottom);
                LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent MotionEvent.ACTION_MOVE isRecyclerViewBottom " + recyclerAtBottom);

                // A finger moving down cancels the bottom claim, so a downward drag on a fully
                // open drawer scrolls the list rather than the drawer.
                if(y > initialTouchY){
                    recyclerAtBottom = false;
                    LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent MotionEvent.ACTION_MOVE isRecyclerViewBottom false when (y > mInitialY) ");

                }
                if (yDiff > touchSlop || xDiff > touchSlop) { // 先拦截事件 自己消费掉
                // Past the slop, the drawer takes the gesture whenever it is not fully open. When
                // it is fully open (dragOffset 0), it takes the gesture only if the list is at its
                // last item and the finger has not moved down, so an upward drag then closes the
                // drawer.
                if (dragOffset != 0 || recyclerAtBottom){
                    LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent---- ACTION_MOVE---- return true");

                    return true;
                }

                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent---- ACTION_POINTER_DOWN");

                // 多点触控, 这里简单处理
                dragHelper.processTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                LogUtils.Jennifer("SlidingDrawerDown2 , onInterceptTouchEvent---- ACTION_POINTER_UP");

                // 多点触控, 这里简单处理
                dragHelper.processTouchEvent(ev);
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes come from the children's measured values. The handle is pinned to the top left,
        // and the list spans this view's full width starting at drawerTop.
        bottomHeight = handleView.getMeasuredHeight();

        int handWidth = handleView.getMeasuredWidth();
        drawerHeight = contentView.getMeasuredHeight();
        int drawerWidth = contentView.getMeasuredWidth();
        LogUtils.Jennifer("SlidingDrawerDown2 , mBottomHeight " + bottomHeight + " mDrawerHeight " + drawerHeight);

        // hand view 位置
        handleView.layout(0, 0, handWidth, bottomHeight);

        // drawer view 位置
        if(drawerTop == -1 && drawerHeight > 0){
            // Only the first layout with a measured list seeds the closed top. Later layouts reuse
            // the drawerTop written by drag callbacks, so each requestLayout keeps the list where
            // it was dragged.
            drawerTop = bottomHeight - drawerHeight;
        }

        LogUtils.Jennifer("SlidingDrawerDown2 , onLayout left " + l + " top  " + drawerTop + " right " + r + " bottom " + (drawerTop + drawerHeight) + " mDrawerHeight " + drawerHeight);
        contentView.layout(0, drawerTop, r - l, drawerTop + drawerHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        // These reads happen before measureChildren, so they hold the previous pass's sizes;
        // onLayout reads them again after measuring.
        bottomHeight = handleView.getMeasuredHeight();
        width = handleView.getMeasuredWidth();
        drawerHeight = contentView.getMeasuredHeight();

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        width = widthMode == MeasureSpec.EXACTLY?widthSize:handleView.getMeasuredWidth();
        // Without an exact height, the view is as tall as the handle before the first layout, and
        // afterwards reaches down to the list's bottom. With a 100px handle and a 600px list,
        // closed gives -500 + 600 = 100 and open gives 100 + 600 = 700.
        height = heightMode == MeasureSpec.EXACTLY?heightSize:(drawerTop == -1 ? handleView.getMeasuredHeight() : drawerTop + drawerHeight);

        setMeasuredDimension(width, height);
    }

    public boolean onTouchEvent(MotionEvent ev) {

        LogUtils.Jennifer("SlidingDrawerDown2 , onTouchEvent");
        // Every event goes to the helper first, which captures and moves the list. The return
        // value reports down and up as unhandled, and moves past the slop as handled.
        dragHelper.processTouchEvent(ev);

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                LogUtils.Jennifer("SlidingDrawerDown2 , onTouchEvent---- ACTION_MOVE");

                final float x = ev.getX();
                final int xDiff = (int) Math.abs(x - initialTouchX);
                final int yDiff = (int) Math.abs(ev.getY() - initialTouchY);
                if (yDiff > touchSlop || xDiff > touchSlop) {
                    LogUtils.Jennifer("SlidingDrawerDown2 , onTouchEvent---- ACTION_MOVE return true");

                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                return false;
            }

        }

        return false;
    }

    public void setKeyboardStatus(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public void setOnSlidingDrawerListener(SlidingDrawerListener listener){
        this.listener = listener;
    }

    /**
     * Any height above 8 sets the list's layout height to 640dp; the argument is used only for
     * that test. A value of 8 or less reapplies the current params unchanged.
     */
    public void setRecyclerViewHeight(int height){
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (height > 8){
            layoutParams.height = ScreenUtils.dp2px(getContext(), 640);
        }
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Tells the helper which child it may move, how far and where to settle. It then turns each
     * position change into drawer state and listener callbacks.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * 检测要控制哪个子View
         */
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the list can be captured; a drag the helper finds on the handle is refused.
            return child == contentView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between the closed top and the open top. With a 100px handle and a
            // 600px list, a proposed top of 250 becomes 100 and -700 becomes -500.
            final int initialTop = bottomHeight - drawerHeight;
            final int finalTop = bottomHeight;
            int newTop = Math.min(Math.max(top, initialTop), finalTop);
            LogUtils.Jennifer("SlidingDrawerDown2 , clampViewPositionVertical top " + top + "dy " + dy + "newTop" + newTop );

            return newTop;
        }

        @Override
        public int getOrderedChildIndex(int index) {
            // 和排列顺序相反
            final int childCount = getChildCount();
            // Reverses the order in which the helper tests children under a touch; with two
            // children, index 0 maps to 1 and 1 maps to 0.
            final int newIndex = childCount - index - 1;

            LogUtils.Jennifer("SlidingDrawerDown2 , index" + index + " childCount" + childCount +"- newIndex" + newIndex);

            return newIndex;
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            LogUtils.Jennifer("SlidingDrawerDown2 , onViewReleased:xvel:"+ xvel + ",yvel:" + yvel+ "mDragOffset:" + dragOffset);

            // Starts from the closed top. A downward fling, or a release at rest nearer the open
            // end (dragOffset under 0.5), adds the list height to land on the open top. Any upward
            // velocity closes the drawer.
            int top = bottomHeight - drawerHeight;

            if (yvel > 0 || (yvel == 0 && dragOffset < 0.5f)) {
                top += drawerHeight;
            }

            // The invalidate below starts the computeScroll loop that carries this settle to its
            // end.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            LogUtils.Jennifer("SlidingDrawerDown2 , onViewReleased settleCapturedViewAt" + releasedChild.getLeft() +"----top" + top  + "----mDragOffset" + dragOffset);

            invalidate();
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            LogUtils.Jennifer("SlidingDrawerDown2 , onViewPositionChanged: top:" + top + "mBottomHeight " + bottomHeight + "mDrawerHeight "+ drawerHeight);

            // Stored so the requestLayout at the end places the list at this top, not at the
            // initial closed top.
            drawerTop = top;
            // As other drawers, the closed list does not show; it shows as soon as it moves.
            contentView.setVisibility(top == bottomHeight - drawerHeight ? INVISIBLE : VISIBLE);
            // Is 1 at the closed top and 0 at the open top. With a 100px handle and a 600px list,
            // top -200 gives 1 - 300/600 = 0.5.
            dragOffset = 1.0f - (top - bottomHeight + drawerHeight) / (float) drawerHeight;

            LogUtils.Jennifer("SlidingDrawerDown2 , isRecyclerViewBottom : " + recyclerAtBottom + "  , onViewPositionChanged: mDragOffset:" + dragOffset );
            if(listener != null){
                listener.onDrawerSlide(dragOffset);
            }

            // pendingScroll is re-armed only when a listener is attached, so without one the list
            // keeps its scroll after closing.
            if(top == bottomHeight - drawerHeight){
                isOpen = false;
                if(listener != null){
                    listener.onDrawerClosed();
                    pendingScroll = true;
                }
            }

            if(top == bottomHeight){
                isOpen = true;
                if(listener != null){
                    listener.onDrawerOpened();
                }
            }

            // Starts a new measure pass so a wrapped height can follow the list's bottom as it
            // moves.
            requestLayout();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // 不可以左右移动
            return super.clampViewPositionHorizontal(child, left, dx);
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    }

}
