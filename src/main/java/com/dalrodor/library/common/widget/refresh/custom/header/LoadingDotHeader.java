/*
 * Pull-to-refresh header that draws three dots in a row and pulses them while the layout
 * refreshes. Each dot has its own radius and alpha fields, which onDraw reads and three
 * AnimatorSets write through the public setters. Each set shrinks its dot to a tenth of its size
 * and fades it, then reverses, without end. The sets are built in init once the view has a size
 * and are staggered by 150 ms, so the pulse travels left to right. onStartAnimator starts them and
 * onFinish ends them, while detaching drops them and records whether they were running so a later
 * init can resume them.
 */
package com.dalrodor.library.common.widget.refresh.custom.header;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.dalrodor.library.util.ScreenUtils;

public class LoadingDotHeader extends View implements RefreshHeader {

    /**
     * Shared by all three dots; drawCircles sets its alpha before each one, and init creates it
     * anew with circleColor.
     */
    private Paint circlePaint;

    /**
     * Full dot radius, 10dp in pixels, set on each size change; each per-dot radius animates
     * between this and a tenth of it.
     */
    private int circleDotRadius;
    private int circleDot1Radius;
    private int circleDot2Radius;
    private int circleDot3Radius;

    private int circleDot1Alpha = 255;
    private int circleDot2Alpha = 255;
    private int circleDot3Alpha = 255;
    private int circleColor = Color.parseColor("#57C89F");

    private int centerX;
    private int centerY;
    private int circleSpace;//每个圆圈中心间距

    private AnimatorSet dot1Anim;
    private AnimatorSet dot2Anim;
    private AnimatorSet dot3Anim;
    /**
     * Set at detach when the sets were started, and consumed by the next init, which then starts
     * the rebuilt sets.
     */
    private boolean restartOnAttach;

    public LoadingDotHeader(Context context) {
        this(context, null);
    }

    public LoadingDotHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDotHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the dots at centerX minus circleSpace, at centerX, and at centerX plus circleSpace,
     * all on the vertical centre.
     */
    private void drawCircles(Canvas canvas) {
        circlePaint.setAlpha(circleDot1Alpha);
        canvas.drawCircle(centerX - circleSpace, centerY, circleDot1Radius, circlePaint);
        circlePaint.setAlpha(circleDot2Alpha);
        canvas.drawCircle(centerX, centerY, circleDot2Radius, circlePaint);
        circlePaint.setAlpha(circleDot3Alpha);
        canvas.drawCircle(centerX + circleSpace, centerY, circleDot3Radius, circlePaint);
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    /**
     * The header never opens the layout by itself.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // If any set is idle, all three are ended and restarted together so their 0, 150 and 300
        // ms delays line up again; when all three are running the call changes nothing.
        if (!dot1Anim.isRunning() || !dot2Anim.isRunning() || !dot3Anim.isRunning()) {
            dot1Anim.end();
            dot2Anim.end();
            dot3Anim.end();
            dot1Anim.start();
            dot2Anim.start();
            dot3Anim.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (dot1Anim.isRunning()) {
            dot1Anim.end();
        }
        if (dot2Anim.isRunning()) {
            dot2Anim.end();
        }
        if (dot3Anim.isRunning()) {
            dot3Anim.end();
        }
        // Zero lets the layout close the header without extra delay.
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the sets dropped at detach, but only if the view already has a width; otherwise
        // onSizeChanged calls init once the view is laid out.
        if (dot1Anim == null && getWidth() > 0) {
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dots running at detach are started again when the view is attached.
        restartOnAttach = dot1Anim != null && dot1Anim.isStarted();
        // Cancels and drops each set so no animator keeps writing to this view while it is
        // detached.
        if (dot1Anim != null) {
            dot1Anim.cancel();
            dot1Anim = null;
        }
        if (dot2Anim != null) {
            dot2Anim.cancel();
            dot2Anim = null;
        }
        if (dot3Anim != null) {
            dot3Anim.cancel();
            dot3Anim = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer halves of the size; for example, a width of 1081 gives a centerX of 540.
        centerX = w / 2;
        centerY = h / 2;

        circleDotRadius = ScreenUtils.dp2px(getContext(), 10f);
        // Restores full-size dots, since the values animated before the resize no longer match the
        // new radius.
        circleDot1Radius = circleDotRadius;
        circleDot2Radius = circleDotRadius;
        circleDot3Radius = circleDotRadius;
        // With a 30 px radius and 24 px for 8dp, centres are 84 px apart, leaving a 24 px gap
        // between dot edges.
        circleSpace = circleDot1Radius * 2 + ScreenUtils.dp2px(getContext(), 8f);

        init();
    }

    private void init() {
        // Read before the old sets are cancelled: a pending restart from detach, or sets already
        // running, makes the new sets start at the end of init.
        boolean restart = restartOnAttach || (dot1Anim != null && dot1Anim.isStarted());
        // Clears the flag so one detach causes at most one automatic restart.
        restartOnAttach = false;
        if (dot1Anim != null) {
            dot1Anim.cancel();
        }
        if (dot2Anim != null) {
            dot2Anim.cancel();
        }
        if (dot3Anim != null) {
            dot3Anim.cancel();
        }

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Only dot1's alpha animator has this listener; each of its frames redraws the
                // whole view, which also picks up the other dots' latest values.
                invalidate();
            }
        };

        dot1Anim = new AnimatorSet();

        // ObjectAnimator finds setCircleDot1Radius by this name, so renaming the setter breaks the
        // animation; with a 30 px radius the value runs from 30 to 3 and back.
        ValueAnimator dot1RadiusAnim = ObjectAnimator.ofInt(this, "circleDot1Radius", circleDotRadius, circleDotRadius / 10);
        // INFINITE with REVERSE makes the value bounce between its two ends until the set is ended
        // or cancelled.
        dot1RadiusAnim.setRepeatCount(ValueAnimator.INFINITE);
        dot1RadiusAnim.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator dot1AlphaAnim = ObjectAnimator.ofInt(this, "circleDot1Alpha", 255, 10);
        dot1AlphaAnim.addUpdateListener(updateListener);
        dot1AlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        dot1AlphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        // The set's duration overrides each child's, so every shrink or grow half takes 450 ms.
        dot1Anim.setDuration(450);
        dot1Anim.playTogether(dot1RadiusAnim, dot1AlphaAnim);
        dot1Anim.setStartDelay(0);

        dot2Anim = new AnimatorSet();

        ValueAnimator dot2RadiusAnim = ObjectAnimator.ofInt(this, "circleDot2Radius", circleDotRadius, circleDotRadius / 10);
        dot2RadiusAnim.setRepeatCount(ValueAnimator.INFINITE);
        dot2RadiusAnim.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator dot2AlphaAnim = ObjectAnimator.ofInt(this, "circleDot2Alpha", 255, 10);
        dot2AlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        dot2AlphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        dot2Anim.playTogether(dot2RadiusAnim, dot2AlphaAnim);
        dot2Anim.setDuration(450);
        // The 150 ms steps offset each dot by a third of the 450 ms half-cycle.
        dot2Anim.setStartDelay(150);

        dot3Anim = new AnimatorSet();

        ValueAnimator dot3RadiusAnim = ObjectAnimator.ofInt(this, "circleDot3Radius", circleDotRadius, circleDotRadius / 10);
        dot3RadiusAnim.setRepeatCount(ValueAnimator.INFINITE);
        dot3RadiusAnim.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator dot3AlphaAnim = ObjectAnimator.ofInt(this, "circleDot3Alpha", 255, 10);
        dot3AlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        dot3AlphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        dot3Anim.playTogether(dot3RadiusAnim, dot3AlphaAnim);
        dot3Anim.setDuration(450);
        dot3Anim.setStartDelay(300);
        // The new sets start here only when restart was set; otherwise they wait for
        // onStartAnimator.
        if (restart) {
            dot1Anim.start();
            dot2Anim.start();
            dot3Anim.start();
        }
    }

    /**
     * The ObjectAnimators call these setters every frame; they only store the value, and redrawing
     * comes from the listener in init.
     */
    public void setCircleDot1Radius(int circleDot1Radius) {
        this.circleDot1Radius = circleDot1Radius;
    }

    public void setCircleDot1Alpha(int circleDot1Alpha) {
        this.circleDot1Alpha = circleDot1Alpha;
    }

    public void setCircleDot2Radius(int circleDot2Radius) {
        this.circleDot2Radius = circleDot2Radius;
    }

    public void setCircleDot2Alpha(int circleDot2Alpha) {
        this.circleDot2Alpha = circleDot2Alpha;
    }

    public void setCircleDot3Radius(int circleDot3Radius) {
        this.circleDot3Radius = circleDot3Radius;
    }

    public void setCircleDot3Alpha(int circleDot3Alpha) {
        this.circleDot3Alpha = circleDot3Alpha;
    }
}
