/*
 * Draws the adapter's drawables as a horizontal row of fixed-width cells, one per step, with the
 * fractional centreStep placed at the view's middle. setWeight jumps straight to a weight and sets
 * the step size and cap. flingWheelScaleUnits animates centreStep to a new weight, redrawing on
 * each frame. Both convert weights to steps through toStep.
 */
package com.dalrodor.library.common.widget.wheel.scale;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dalrodor.library.common.widget.wheel.scale.adapter.WheelArrayAdapter;

/**
 * Horizontal scale of the kitchen scale screens: one adapter drawable per step, side by side, with
 * the current weight's step in the centre. A new weight slides the scale to it.
 */
public class MCScaleWheelView extends View {

    private static final long SLIDE_DURATION_MS = 300;

    private WheelArrayAdapter<?> adapter;
    private final int stepWidth;
    private float stepSize = 1;
    private float maxValue = Float.MAX_VALUE;
    /** The step shown in the centre, fractional while sliding. */
    private float centerStep;
    private ValueAnimator slideAnimator;

    public MCScaleWheelView(Context context) {
        this(context, null);
    }

    public MCScaleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stepWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelArrayAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /**
     * Puts a weight in the centre at once and sets the scale's step and end.
     *
     * @param weight   the weight shown
     * @param stepSize the weight of one step
     * @param maxValue the largest weight
     */
    public void setWeight(float weight, int stepSize, int maxValue) {
        // Step sizes below 1 become 1, so toStep never divides by zero.
        this.stepSize = Math.max(1, stepSize);
        this.maxValue = maxValue;
        // A slide that is still running would overwrite the centre set here on its next frame.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        centerStep = toStep(weight);
        invalidate();
    }

    /**
     * Slides the scale until the weight is in the centre.
     */
    public void flingWheelScaleUnits(float weight) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // Starts from the current centre, even mid-slide, so a new weight during a slide carries
        // on from where the scale stands.
        slideAnimator = ValueAnimator.ofFloat(centerStep, toStep(weight));
        slideAnimator.setDuration(SLIDE_DURATION_MS);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(animation -> {
            centerStep = (float) animation.getAnimatedValue();
            invalidate();
        });
        slideAnimator.start();
    }

    private float toStep(float weight) {
        // Caps the weight at maxValue before dividing: weight 250, step 5 and max 200 give step
        // 40.
        return Math.min(weight, maxValue) / stepSize;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates once the view has left the window.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getCount() == 0 || getWidth() == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        // Takes the cells that fit on each half plus two spare, so partly shown cells at the edges
        // are drawn: 480 px wide with 48 px cells gives 7.
        int halfSteps = getWidth() / stepWidth / 2 + 2;
        int first = Math.max(0, (int) Math.floor(centerStep) - halfSteps);
        int last = Math.min(adapter.getCount() - 1, (int) Math.ceil(centerStep) + halfSteps);
        for (int position = first; position <= last; position++) {
            Drawable drawable = adapter.getDrawable(position);
            // Puts the midpoint of the centre step's cell on centerX: with centerX 240, 48 px
            // cells and centreStep 10.5, position 10 starts at 240 - 24 - 24 = 192.
            int left = Math.round(centerX + (position - centerStep) * stepWidth - stepWidth / 2f);
            // The drawables lay out their tick and label in a square-ish cell as tall as the view.
            drawable.setBounds(left, 0, left + stepWidth, getHeight());
            drawable.draw(canvas);
        }
    }
}
