/*
 * ViewPager whose swiping can be switched off. While isCanScroll is false, intercepting and
 * handling touches both return false, so the pager neither pages nor consumes the event, leaving
 * it to other views. setCurrentItem(int) animates only after setMoveAnim(true).
 */
package com.dalrodor.library.common.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NotMoveViewPager extends ViewPager {
    /**
     * Defaults to false, so a new pager ignores swipes until setCanScroll(true) is called.
     */
    private boolean isCanScroll;
    /**
     * Also false by default, so setCurrentItem(int) jumps to the page without smooth scrolling.
     */
    private boolean isMoveAnim;

    public NotMoveViewPager(Context context) {
        super(context);
    }

    public NotMoveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 是否拦截事件
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.isCanScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    public void setCanScroll(boolean canScroll) {
        this.isCanScroll = canScroll;
    }

    public void setCurrentItem(int item) {
        super.setCurrentItem(item, isMoveAnim);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setMoveAnim(boolean moveAnim) {
        this.isMoveAnim = moveAnim;
    }
}
