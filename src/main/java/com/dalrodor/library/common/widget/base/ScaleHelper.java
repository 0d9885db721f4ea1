/*
 * A view's touch handler passes each MotionEvent to onScaleAutoAnimation, which tracks in
 * pressedInside whether the current press may still become a click. Down animates the view's scale
 * to scaleRate. Up, cancel or, with moving disabled, a move outside the view animates it back to
 * 1. Each animation cancels the one before, so a quick release reverses a shrink mid-way. The
 * click goes to scaleClickListener when one is set, otherwise to view.performClick().
 */
package com.dalrodor.library.common.widget.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch scale effect of a view: the view shrinks to {@code scaleRate} while pressed and returns to
 * full size on release; a release inside the view counts as a click.
 */
public class ScaleHelper {

    /**
     * Milliseconds for each shrink or restore animation.
     */
    private static final int DEFAULT_DURATION = 150;

    private final View view;
    /** Off until a caller turns it on (setScaleEnable, setScaleClickListener). */
    private boolean scaleEnable;
    /**
     * When true, dragging out of the view keeps it shrunk until release; that release then gives
     * no click, because isInside fails.
     */
    private boolean moveEnable = true;
    private boolean pressedInside;
    /**
     * Scale while pressed: 0.95 shows the view at 95% of its width and height.
     */
    private float scaleRate = 0.95f;
    private int duration = DEFAULT_DURATION;
    private View.OnClickListener scaleClickListener;
    private AnimatorSet runningAnimator;

    public ScaleHelper(View view) {
        this.view = view;
    }

    /**
     * Creates the helper of a view inflated from XML; scaling stays off until a caller turns it on.
     */
    public static ScaleHelper initScaleAttrs(View view, AttributeSet attrs) {
        return new ScaleHelper(view);
    }

    public boolean isScaleEnable() {
        return scaleEnable;
    }

    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }

    public void setMoveEnable(boolean moveEnable) {
        this.moveEnable = moveEnable;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScaleRate(float scaleRate) {
        this.scaleRate = scaleRate;
    }

    public void setScaleClickListener(View.OnClickListener scaleClickListener) {
        this.scaleClickListener = scaleClickListener;
        // A click listener set here is reached only through the scaled touch handling.
        this.scaleEnable = true;
    }

    /**
     * Resets the view to full size before the first press.
     */
    public void initScaleAnimation() {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /**
     * Handles one touch event: down shrinks, up restores (and clicks when still inside), cancel
     * or leaving the view with moving disabled restores without a click.
     */
    public void onScaleAutoAnimation(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedInside = true;
                onScaleAnimationStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only leaving the view ends a press early, and only with moving disabled;
                // otherwise the release decides.
                if (pressedInside && !moveEnable && !isInside(event)) {
                    pressedInside = false;
                    onScaleAnimationEnd();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Read before pressedInside is cleared; a press that already slid out with moving
                // disabled has it false, so its release neither animates nor clicks.
                boolean click = pressedInside && isInside(event);
                if (pressedInside) {
                    onScaleAnimationEnd();
                }
                pressedInside = false;
                if (click) {
                    if (scaleClickListener != null) {
                        scaleClickListener.onClick(view);
                    } else {
                        // performClick runs the view's own OnClickListener and its accessibility
                        // click handling.
                        view.performClick();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressedInside) {
                    onScaleAnimationEnd();
                }
                pressedInside = false;
                break;
            default:
                break;
        }
    }

    public void onScaleAnimationStart() {
        animateTo(scaleRate);
    }

    public void onScaleAnimationEnd() {
        animateTo(1f);
    }

    /**
     * Local coordinates are checked against 0..width and 0..height with the edges included, so a
     * release at x equal to the width still counts.
     */
    private boolean isInside(MotionEvent event) {
        return event.getX() >= 0 && event.getY() >= 0
                && event.getX() <= view.getWidth() && event.getY() <= view.getHeight();
    }

    private void animateTo(float scale) {
        // A cancelled animation leaves the scale where it stopped; the new one-value
        // ObjectAnimator reads its start from the property, so it continues from there.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        runningAnimator = new AnimatorSet();
        runningAnimator.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        runningAnimator.setDuration(duration);
        runningAnimator.start();
    }
}
