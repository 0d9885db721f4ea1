/*
 * Spins a RotateDrawable placed among the TextView's compound drawables by driving its level with
 * a looping ValueAnimator. setCompoundDrawableAnimation records which slot to use and a start/stop
 * flag, and onStartAnimationWithCompoundDrawable creates the animator once, then starts or ends it
 * to match the flag. Attach and detach restart and cancel the loop, so it runs only while the view
 * is in a window.
 */
package com.dalrodor.library.common.widget.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class DrawableAnimTextView extends CommonTextView {
	private int compoundDrawable;
	private ValueAnimator animator;
	private Drawable drawable;
	private boolean isStartAnimation;

	public DrawableAnimTextView(Context context) {
		this(context, null);
	}

	public DrawableAnimTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawableAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttrs(attrs);
	}

	/**
	 * A RotateDrawable maps levels 0 to 10000 onto its full rotation, so each update turns the
	 * drawable a step further, one whole turn every 2000 ms.
	 */
	private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			int value = (int) animation.getAnimatedValue();
			drawable.setLevel(value);
		}
	};

	private void onStartAnimationWithCompoundDrawable() {
		if (animator == null) {
			animator = ValueAnimator.ofInt(0, 10000);
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(animatorUpdateListener);
			animator.setDuration(2000);
			animator.setRepeatCount(ValueAnimator.INFINITE);
		}

		// The index follows getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom.
		drawable = getCompoundDrawables()[compoundDrawable];
		if (!(drawable instanceof RotateDrawable)) {
			if (animator.isRunning()) {
				animator.cancel();
			}
			return;
		}

		if (isStartAnimation && !animator.isRunning()) {
			animator.start();
		} else if (!isStartAnimation && animator.isRunning()) {
			// Unlike cancel, end jumps the value to 10000, leaving the drawable at its final
			// angle.
			animator.end();
		}
	}

	public void setCompoundDrawableAnimation(int compoundDrawable, boolean isStartAnimation) {
		this.compoundDrawable = compoundDrawable;
		// Only a change of the flag re-evaluates the animation; a new slot passed with the same
		// flag is just stored.
		if (this.isStartAnimation != isStartAnimation) {
			this.isStartAnimation = isStartAnimation;
			onStartAnimationWithCompoundDrawable();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isStartAnimation && animator != null && drawable instanceof RotateDrawable && !animator.isRunning()) {
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
