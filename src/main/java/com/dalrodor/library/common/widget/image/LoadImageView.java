/*
 * Spins the image endlessly around its own centre whenever onStartRotateAnimation is called. The
 * class keeps no state, so each call just replaces the running view animation.
 */
package com.dalrodor.library.common.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Loading icon that spins around its centre while a list loads.
 */
public class LoadImageView extends AppCompatImageView {

    /**
     * One full turn every 1000 ms.
     */
    private static final long ROTATE_DURATION = 1000;

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (or restarts) an endless rotation of one turn a second.
     */
    public void onStartRotateAnimation() {
        // The pivot sits at half the view's own width and height, so it turns in place.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ROTATE_DURATION);
        // Linear timing keeps the speed even across each repeat; the default interpolator would
        // ease in and out on every turn.
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        // startAnimation replaces any running view animation, so repeated calls restart from 0
        // degrees.
        startAnimation(rotate);
    }
}
