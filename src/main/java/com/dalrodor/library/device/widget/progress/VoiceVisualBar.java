/*
 * Draws five rounded bars centred in equal slots across the view, with heights that onDraw
 * computes as fractions of the view height from the type and a shared phase. setType stops any
 * running animator and hides the view for type 4. For types other than 0 and 4 it starts a
 * repeating animator that sweeps phase from 0 to 2π and redraws on every frame. Stopping, whether
 * through onStop, detaching or a new type, also resets the phase to 0.
 */
package com.dalrodor.library.device.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The voice assistant's visual cue: a row of bars whose motion shows the assistant's state.
 * Types: 0 ready (low, still), 1 listening (bars rise and fall together), 2 thinking (a wave runs
 * along the bars), 3 speaking (bars move at different speeds), 4 off (hidden).
 */
public class VoiceVisualBar extends View {

    private static final int BAR_COUNT = 5;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;
    /**
     * The type starts at 4, which matches the view staying GONE from construction until setType is
     * called.
     */
    private int type = 4;

    public VoiceVisualBar(Context context) {
        this(context, null);
    }

    public VoiceVisualBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#B61E39"));
        setVisibility(GONE);
    }

    /**
     * Shows the given state (see the class comment).
     */
    public void setType(int type) {
        this.type = type;
        // The old animator is cancelled first, so at most one animator updates phase.
        stopAnimation();
        if (type == 4) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (type != 0) {
            animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            // One full sweep takes 1500 ms for the wave and 800 ms otherwise; the linear
            // interpolator keeps phase advancing at a constant rate.
            animator.setDuration(type == 2 ? 1500 : 800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        // Type 0 has no animator, so this redraw alone shows its still bars with the phase already
        // reset.
        invalidate();
    }

    /**
     * Stops the animation, for when the cue is taken off the screen.
     */
    public void onStop() {
        stopAnimation();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps an infinite animator from invalidating a view that is no longer
        // shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, at 100 by 40 px the slot is 20 and the bar width 10, bar i starts at 20i +
        // 5, and a still bar is 8 px high with its top at 16.
        float slot = getWidth() / (float) BAR_COUNT;
        float barWidth = slot * 0.5f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float level;
            switch (type) {
                case 1:
                    // All bars share one level between 0.5 and 1. Since |sin| repeats every π,
                    // they rise and fall twice per sweep.
                    level = 0.5f + 0.5f * (float) Math.abs(Math.sin(phase));
                    break;
                case 2:
                    // The level ranges from 0.3 to 0.7, and each bar lags its left neighbour by
                    // 0.8 rad, so the peak travels along the row.
                    level = 0.3f + 0.4f * (float) (1 + Math.sin(phase - i * 0.8)) / 2;
                    break;
                case 3:
                    // The level ranges from 0.2 to 1, and bar i runs 1 + 0.37i times as fast, so
                    // bar 4 runs at 2.48 times bar 0 and the bars drift apart.
                    level = 0.2f + 0.8f * (float) Math.abs(Math.sin(phase * (1 + i * 0.37)));
                    break;
                default:
                    // Type 0, and any other type not handled above, draws every bar at 0.2 of the
                    // height.
                    level = 0.2f;
                    break;
            }
            float height = getHeight() * level;
            float left = i * slot + (slot - barWidth) / 2;
            float top = (getHeight() - height) / 2;
            // A corner radius of half the bar width rounds the bar ends fully.
            canvas.drawRoundRect(left, top, left + barWidth, top + height, barWidth / 2, barWidth / 2, barPaint);
        }
    }
}
