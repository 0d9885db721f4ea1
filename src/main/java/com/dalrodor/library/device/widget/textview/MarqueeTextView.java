/*
 * A text view that, when its text runs past the allowed line count, scrolls the text down and back
 * up in an endless loop. The allowed count is getMaxLines, or 2 when that is not positive. Each
 * pass moves the scroll offset through the view's height over 2 seconds after a 5-second delay,
 * and the end listener starts the next pass in the opposite direction. onLayout records the height
 * and rebuilds the animator, setMarqueeText resets the scroll and starts the loop, and detaching
 * from the window releases the animator.
 */
package com.dalrodor.library.device.widget.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import com.dalrodor.library.common.widget.text.CommonTextView;

/**
 * Description: 上下循环滚动的文本显示控件
 */
public class MarqueeTextView extends CommonTextView {

    /**
     * Null when the text fits, after release, and before the first layout or start; startAnim
     * creates it lazily.
     */
    private ValueAnimator animator;

    /**
     * 视图高度
     */
    private int height = 0;

    /**
     * 是否是从上到下
     */
    private boolean fromTopToBottom = true;

    public MarqueeTextView(Context context) {
        super(context);
        initView();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initAnim() {
        if (animator != null) {
            release();
        }
        // With a height of 60 px, a top-to-bottom pass scrolls through offsets 0 to 60 and the
        // next pass goes back from 60 to 0.
        animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(2000);
        animator.setStartDelay(5000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                if (fromTopToBottom) {
                    scrollTo(0, value);
                    // The direction flips only when the last value is reached, so the next pass,
                    // started from onAnimationEnd, runs the other way.
                    if (value == height) {
                        fromTopToBottom = false;
                    }
                } else {
                    scrollTo(0, height - value);
                    if (value == height) {
                        fromTopToBottom = true;
                    }
                }
            }
        });

        // Chaining through startAnim rechecks the line count before every pass, so the loop stops
        // and releases once the text fits.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startAnim();
            }
        });
    }

    private void initView() {
        // ScrollingMovementMethod lets the view's content be scrolled, which scrollTo relies on
        // here.
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void release() {
        if (animator != null) {
            // Listeners are removed before cancel because cancelling a ValueAnimator calls
            // onAnimationEnd, which would otherwise start the loop again.
            animator.removeAllListeners();
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        animator = null;
    }

    private void startAnim() {
        // Example: 5 lines with maxLines 3 animates, but 2 lines with no positive maxLines
        // releases the animator and stops.
        int line = getLineCount();
        int maxLine = 2;
        if (getMaxLines() > 0) {
            maxLine = getMaxLines();
        }
        if (line <= maxLine) {
            release();
            return;
        }
        if (animator == null) {
            initAnim();
        }
        // A pass already started or delayed is cancelled, so start begins again from offset 0 with
        // the full delay.
        if (animator.isStarted() || animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout rebuilds the animator from the new height, cancelling any running pass;
        // a loop that was started goes on with the new animator.
        height = bottom - top;
        boolean started = animator != null && animator.isStarted();
        initAnim();
        if (started) {
            animator.start();
        }
    }

    public void setMarqueeText(String text) {
        // The old loop is released first so that a running pass cannot scroll the new text, and
        // then the scroll and direction are reset to the top before the line check decides whether
        // to loop.
        release();
        setText(text);
        scrollTo(0, 0);
        fromTopToBottom = true;
        startAnim();
    }
}
