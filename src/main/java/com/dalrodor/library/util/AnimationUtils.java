/*
 * Static helpers that build and immediately start Android property animations on a View: alpha
 * fades, scaling, rotation, translation, height expand and collapse through layout params, and a
 * background resource sweep. Each start method creates a fresh ObjectAnimator, ValueAnimator or
 * AnimatorSet, sets duration, start delay and any listeners, then calls start(). All of them
 * return void, so a caller only gets hold of the animator through a listener it passed in, which
 * matters for the infinite ones and for cancelling with onDestroyAnim. Several helpers disable the
 * view or change its visibility from start and end callbacks, so those effects happen only when
 * the callbacks fire. AnimParamBuilder collects from/to values for the builder overload of
 * startScaleWithPivot, which reads its private fields directly.
 */
package com.dalrodor.library.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * 动画工具类
 *
 * @describe 创建的动画需要在页面销毁时取消，防止内存泄漏
 */

public final class AnimationUtils {
    /**
     * 取消动画
     *
     * @param anim
     */
    public static void onDestroyAnim(Animator anim) {
        // Only a started animator (running or still in its start delay) is cancelled; a null one
        // or one that has already ended is left
        // alone, so this is safe to call from any teardown path.
        if (anim != null && anim.isStarted()) {
            anim.cancel();
        }
    }

    /**
     * 添加alpha动画
     *
     * @param target         view
     * @param from           开始的 透明度
     * @param to             结束的 透明度
     * @param duration       动画时长
     * @param startDelay     开始延时
     * @param repeatMode     重复模式
     * @param updateListener 更新监听
     */
    public static void startAlpha(View target, float from, float to, int duration, int startDelay, int repeatMode, ValueAnimator.AnimatorUpdateListener updateListener) {
        // The "alpha" property name is resolved to the View's setAlpha setter, so the view's alpha
        // is driven directly on each frame.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", from, to);
        // repeatMode is meant to be ValueAnimator.RESTART or ValueAnimator.REVERSE: with REVERSE
        // the fade runs from→to→from, and with RESTART it jumps back to from at the start of each
        // cycle.
        objectAnimator.setRepeatMode(repeatMode);
        // The animation repeats forever and the animator is not returned, so the update listener,
        // which receives the animator on every frame, is the only handle a caller has to cancel
        // it.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        if (updateListener != null) {
            objectAnimator.addUpdateListener(updateListener);
        }
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.start();
    }

    /**
     * 添加alpha动画
     *
     * @param target        view
     * @param from          开始的 透明度
     * @param to            结束的 透明度
     * @param duration      动画时长
     * @param startDelay    开始延时
     * @param listenerAdapt 监听
     */
    public static void startAlpha(View target, float from, float to, int duration, int startDelay, AnimatorListenerAdapter listenerAdapt) {
        // A single animator is wrapped in a set so that setDuration and setStartDelay on the set
        // apply to it and the listener receives start and end for the whole fade.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", from, to);
        animatorSet.playTogether(alpha);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        if (listenerAdapt != null) {
            animatorSet.addListener(listenerAdapt);
        }

        animatorSet.start();
    }

    /**
     * Fades alpha from `from` to `to` and afterwards sets the view to GONE only when `to` is
     * exactly 0, so it gives up its layout space; for any other target the view stays visible at
     * the final alpha.
     */
    public static void startAlphaGone(final View target, float from, final float to, int duration, int startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", from, to);
        animatorSet.playTogether(alpha);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // This is an exact float comparison, so `to` = 0f hides the view and `to` = 0.01f
                // leaves it visible. onAnimationEnd also runs after a cancel, so a cancelled
                // fade-out still ends in GONE.
                if (to == 0) {
                    target.setVisibility(View.GONE);
                }
            }
        });

        animatorSet.start();
    }

    /**
     * Fades alpha and manages visibility around it: a fade up to 1 makes the view visible when it
     * starts, and a fade down to 0 makes it INVISIBLE (space kept) when it ends. Other end values
     * leave visibility unchanged.
     */
    public static void startAlphaVisible(final View target, final float from, final float to, int duration, int startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", from, to);
        animatorSet.playTogether(alpha);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The view is shown only when it is not already visible. Its alpha is first set to
                // `from`, so it does not appear at an old alpha before the first frame writes one.
                if (to == 1 && target.getVisibility() != View.VISIBLE) {
                    target.setVisibility(View.VISIBLE);
                    target.setAlpha(from);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // INVISIBLE keeps the view's layout space, unlike the GONE used by startAlphaGone.
                // Since onAnimationEnd also runs on cancel, a cancelled fade to 0 still hides the
                // view.
                if (to == 0 && target.getVisibility() != View.INVISIBLE) {
                    target.setVisibility(View.INVISIBLE);
                }
            }
        });

        animatorSet.start();
    }


    /**
     * 添加背景透明渐变动画
     *
     * @param target        view
     * @param from          开始的 颜色 资源id
     * @param to            结束的 颜色 资源id
     * @param endOfColor    动画结束时的 颜色 资源id
     * @param duration      动画时长
     */
    public static void startColorAlpha(final View target, int from, final int to, final int endOfColor, int duration) {
        // A ValueAnimator interpolates an int from `from` to `to` with the default
        // accelerate-decelerate timing. Each frame's integer is passed to setBackgroundResource,
        // and endOfColor is applied once the animator ends.
        final ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(from, to);
        animator.setDuration(duration);
        // The 200 ms start delay is fixed and cannot be changed by the caller.
        animator.setStartDelay(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (target != null) {
                    int color = (int) valueAnimator.getAnimatedValue();
                    target.setBackgroundResource(color);
                }else {
                    // end() jumps to the final value and fires onAnimationEnd. Because `target` is
                    // a captured final parameter, it is either null on every frame or on none.
                    animator.end();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (target != null) {
                    // This also runs after a cancel, so the background always ends as endOfColor
                    // whenever the animator stops and the view is non-null.
                    target.setBackgroundResource(endOfColor);
                }
            }
        });
        animator.start();
    }

    /**
     * gone 呼吸动画
     *
     * @param target        view
     * @param from          开始时高度值
     * @param startDelay    开始延时
     * @param listenerAdapt 监听
     */
    public static void startGoneAnimator(final View target, int from, int duration, int startDelay, AnimatorListenerAdapter listenerAdapt) {
        // Collapses the view's height from `from` pixels to 0 by rewriting LayoutParams.height on
        // each frame. It does not change visibility, so a caller that wants GONE must set it in
        // listenerAdapt. getLayoutParams() must be non-null, which requires the view to have a
        // parent or assigned params.
        if (target != null) {
            ValueAnimator animator = ValueAnimator.ofInt(from, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentValue = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams params = target.getLayoutParams();
                    params.height = currentValue;
                    // setLayoutParams requests a new layout, so the parent re-measures with the
                    // new height on each frame. For example, with from = 300, a frame where the
                    // value has reached 150 gives a 150 px tall view.
                    target.setLayoutParams(params);
                }
            });
            if (listenerAdapt != null) {
                animator.addListener(listenerAdapt);
            }

            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
            animator.start();
        }
    }

    /**
     * 添加rotation动画
     *
     * @param target        view
     * @param duration      动画时长
     * @param startDelay    开始延时
     */
    public static void startRotateAnimator(View target,  int duration, int startDelay) {
        // The rotation ends at 359 rather than 360, so each restart jumps one degree back to 0
        // instead of repeating the 360/0 frame.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "rotation", 0f, 359f);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // A linear interpolator keeps the speed constant across restarts; the default
        // accelerate-decelerate timing would slow down and pause at every turn. The rotation
        // repeats forever and the animator is not returned.
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    /**
     * 添加rotation + zoom out 动画
     *
     * @param target        view
     * @param duration      动画时长
     * @param listenerAdapt 监听
     */
    public static void startRotateWithZoomOut(View target, int duration, AnimatorListenerAdapter listenerAdapt) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The view makes one turn while shrinking to scale 0 on both axes. It stays at scale 0 and
        // rotation 359 afterwards, so restoring it is left to the listener.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(target, "rotation", 0f, 359f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f);
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        animatorSet.setDuration(duration);

        if (listenerAdapt != null) {
            animatorSet.addListener(listenerAdapt);
        }
        animatorSet.start();
    }

    /**
     * 添加scale动画
     *
     * @param target        view
     * @param fromWidth            起始宽度
     * @param toWidth              结束宽度
     * @param fromHeight         起始高度
     * @param toHeight           结束高度
     * @param duration      动画时长
     * @param startDelay    开始延时
     */
    public static void startScale(final View target, float fromWidth, float toWidth, float fromHeight, float toHeight, int duration, int startDelay) {
        // Scales both axes together, and the view is disabled while the set runs so it ignores
        // clicks. onAnimationEnd, which also fires on cancel, always re-enables the view, even if
        // it was disabled before the call.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorW = ObjectAnimator.ofFloat(target, "scaleX", fromWidth, toWidth);
        ObjectAnimator objectAnimatorH = ObjectAnimator.ofFloat(target, "scaleY", fromHeight, toHeight);
        animatorSet.playTogether(objectAnimatorW, objectAnimatorH);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setEnabled(true);
            }
        });

        animatorSet.start();
    }

    /**
     * 添加scale动画
     *
     * @param target      view
     * @param fromWidth   起始宽度
     * @param toWidth     结束宽度
     * @param fromHeight  起始高度
     * @param toHeight    结束高度
     * @param duration    动画时长
     * @param startDelay  开始延时
     * @param isReverse true:表示按原路线返回
     */
    public static void startScale(final View target, float fromWidth, float toWidth, float fromHeight, float toHeight, int duration, int startDelay, boolean isReverse) {
        // A single ObjectAnimator with two PropertyValuesHolders makes both axes share one timing
        // and one set of callbacks. The linear interpolator gives a constant rate.
        ObjectAnimator animator = new ObjectAnimator();
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setTarget(target);

        PropertyValuesHolder width = PropertyValuesHolder.ofFloat("scaleX", fromWidth, toWidth);
        PropertyValuesHolder height = PropertyValuesHolder.ofFloat("scaleY", fromHeight, toHeight);
        animator.setValues(width,height);
        if (isReverse) {
            // One repeat in REVERSE mode plays forward and then back, so the total time is 2 ×
            // duration. For example, with duration 300 and 1→1.2, the view grows and returns to 1
            // over 600 ms, and onAnimationEnd fires once, after the return leg.
            animator.setRepeatCount(1);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setEnabled(true);
            }
        });

        animator.start();
    }

    /**
     * 添加scale+alpha动画
     *
     * @param target        view
     * @param fromAlpha     起始透明度
     * @param toAlpha       结束透明度
     * @param fromScaleX
     * @param toScaleX
     * @param fromScaleY
     * @param toScaleY
     * @param duration      动画时长
     * @param startDelay    开始延时
     */
    public static void startScaleWithAlpha(final View target, float fromAlpha, float toAlpha, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY, int duration, int startDelay) {
        // Runs alpha and scale on both axes in parallel under one duration and delay, disabling
        // the view for the whole set as startScale does.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", fromScaleX, toScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", fromScaleY, toScaleY);
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setEnabled(true);
            }
        });

        animatorSet.start();
    }

    /**
     * 位移 + 缩放 + 锚点动画，同时播放 0.5 到 1 的透明度变化
     *
     * @param target
     * @param fromTranslationX
     * @param toTranslationX
     * @param fromTranslationY
     * @param toTranslationY
     * @param fromScaleX
     * @param toScaleX
     * @param fromScaleY
     * @param toScaleY
     * @param pivotX
     * @param pivotY
     * @param duration
     * @param startDelay
     */
    @Deprecated
    public static void startScaleWithPivot(View target, float fromTranslationX, float toTranslationX, float fromTranslationY, float toTranslationY, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY, float pivotX, float toPivotX, float pivotY, float toPivotY, int duration, int startDelay, ValueAnimator.AnimatorUpdateListener updateListener, AnimatorListenerAdapter animListener) {
        // The alpha leg is fixed at 0.5→1 and is the only animator that carries updateListener, so
        // that listener is called on each of its frames. The set's DecelerateInterpolator,
        // duration and delay override those of all seven children, so they move in step.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1);
        valueAnimator.addUpdateListener(updateListener);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", fromTranslationX, toTranslationX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", fromTranslationY, toTranslationY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", fromScaleX, toScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", fromScaleY, toScaleY);
        // Animating pivotX and pivotY moves the anchor that scaling is measured from while the
        // scale changes, so the view both grows and drifts toward the new anchor.
        ObjectAnimator xPivot = ObjectAnimator.ofFloat(target, "pivotX", pivotX, toPivotX);
        ObjectAnimator yPivot = ObjectAnimator.ofFloat(target, "pivotY", pivotY, toPivotY);
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY, xPivot, yPivot, valueAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        animatorSet.addListener(animListener);
        animatorSet.start();
    }

    /**
     * 位移 + 缩放 + 锚点动画，参数由 AnimParamBuilder 提供
     * @param builder
     * @param updateListener
     * @param listenerAdapt
     */
    public static void startScaleWithPivot(AnimParamBuilder builder, ValueAnimator.AnimatorUpdateListener updateListener, AnimatorListenerAdapter listenerAdapt) {
        // Same animation as the deprecated overload, with values taken from the builder's fields.
        // Fields that were never set are 0f, so a missing setScaleX or setScaleY scales that axis
        // 0→0 and hides the view, and a missing setDuration makes the set jump to its end values.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(builder.targetView, "alpha", 0.5f, 1);
        valueAnimator.addUpdateListener(updateListener);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(builder.targetView, "translationX", builder.fromTransX, builder.toTransX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(builder.targetView, "translationY", builder.fromTransY, builder.toTransY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(builder.targetView, "scaleX", builder.fromScaleX, builder.toScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(builder.targetView, "scaleY", builder.fromScaleY, builder.toScaleY);
        ObjectAnimator xPivot = ObjectAnimator.ofFloat(builder.targetView, "pivotX", builder.fromPivotX, builder.toPivotX);
        ObjectAnimator yPivot = ObjectAnimator.ofFloat(builder.targetView, "pivotY", builder.fromPivotY, builder.toPivotY);
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY, xPivot, yPivot, valueAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(builder.duration);
        animatorSet.setStartDelay(builder.delay);
        // listenerAdapt is added without a null check, unlike the other helpers in this class.
        animatorSet.addListener(listenerAdapt);
        animatorSet.start();
    }

    /**
     * 运行X轴位移动画
     *
     * @param target      view
     * @param from        起始X轴
     * @param to          结束X轴
     * @param duration    动画时长
     * @param startDelay  开始延时
     * @param adapt 监听
     */
    public static void startTranslationX(View target, float from, float to, int duration, int startDelay, AnimatorListenerAdapter adapt) {
        AnimatorSet animatorSet = new AnimatorSet();
        // translationX is an offset in pixels from the view's layout position, so from = 0 starts
        // at the laid-out position and the offset stays after the animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationX", from, to);
        animatorSet.playTogether(objectAnimator);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        if (adapt != null) {
            animatorSet.addListener(adapt);
        }
        animatorSet.start();
    }

    /**
     * 运行Y轴位移动画
     *
     * @param target      view
     * @param from        起始Y轴
     * @param to          结束Y轴
     * @param duration    动画时长
     * @param startDelay  开始延时
     * @param adapt 监听
     */
    public static void startTranslationY(View target, float from, float to, int duration, int startDelay, AnimatorListenerAdapter adapt) {
        AnimatorSet animatorSet = new AnimatorSet();
        // As with startTranslationX, the offset is relative to the layout position along Y and
        // remains once the set ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", from, to);
        animatorSet.playTogether(objectAnimator);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        if (adapt != null) {
            animatorSet.addListener(adapt);
        }
        animatorSet.start();
    }

    /**
     * visible
     *
     * @param target        view
     * @param duration      动画时长
     * @param startDelay    开始延时
     */
    public static void startVisibleAnimator(final View target, int duration, int startDelay) {
        // Expands the view's height from 0 to its natural height, making it VISIBLE on the first
        // frame. The final height is a fixed pixel value, so later content changes will not resize
        // the view on their own.
        if (target != null) {
            int viewHeight = target.getHeight();
            // A height of 0 means the view has not been laid out, is GONE, or was collapsed to 0.
            // In that case it is measured with UNSPECIFIED on both axes to get the height it asks
            // for.
            if (viewHeight == 0) {
                // The width is also unconstrained, so content that would wrap inside its parent is
                // measured as if it had unlimited width, which can give a smaller height than the
                // view later needs.
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                target.measure(measureSpec, measureSpec);
                viewHeight = target.getMeasuredHeight();
            }
            ValueAnimator animator = ValueAnimator.ofInt(0, viewHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentValue = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams params = target.getLayoutParams();

                    params.height = currentValue;
                    target.setLayoutParams(params);
                    // Visibility is changed after the new height is applied, so the view appears
                    // at the current animated height, starting at 0, rather than at its old size.
                    if (target.getVisibility() != View.VISIBLE) {
                        target.setVisibility(View.VISIBLE);
                    }
                }
            });
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);

            animator.start();
        }
    }

    /**
     * visible
     *
     * @param target            view
     * @param to                结束时高度值
     * @param duration          动画时长
     * @param startDelay        开始延时
     * @param listenerAdapt 监听
     */
    public static void startVisibleAnimator(final View target, int to, int duration, int startDelay, AnimatorListenerAdapter listenerAdapt) {
        if (target != null) {
            // Grows the height from 0 to the caller's `to` pixels. This overload does not change
            // visibility, so a GONE view stays hidden unless listenerAdapt shows it, for example
            // in onAnimationStart.
            ValueAnimator animator = ValueAnimator.ofInt(0, to);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentValue = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams params = target.getLayoutParams();

                    params.height = currentValue;
                    target.setLayoutParams(params);
                    if (params.height > 0) {
                        int visibility = target.getVisibility();
                    }
                }
            });
            if (listenerAdapt != null) {
                animator.addListener(listenerAdapt);
            }
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);

            animator.start();
        }
    }

    /**
     * 自定义参数类
     */
    public static class AnimParamBuilder {
        /**
         * Defaults to null; the builder overload of startScaleWithPivot passes this to each
         * ObjectAnimator, so it must be set through the constructor or setTargetView before that
         * call.
         */
        private View targetView;

        private float fromAlpha;
        private float toAlpha;

        private float fromScaleX;
        private float toScaleX;
        private float fromScaleY;
        private float toScaleY;

        private float fromTransX;
        private float toTransX;
        private float fromTransY;
        private float toTransY;

        /**
         * Pivot coordinates are in pixels relative to the view's left and top edges.
         */
        private float fromPivotX;
        private float toPivotX;
        private float fromPivotY;
        private float toPivotY;

        /**
         * Both values are in milliseconds and default to 0, which means no delay and an immediate
         * jump to the end values.
         */
        private int duration;
        private int delay;

        /**
         * This constructor leaves targetView null, so setTargetView must be called before the
         * builder is used.
         */
        public AnimParamBuilder() {

        }

        public AnimParamBuilder(View targetView) {
            this.targetView = targetView;
        }

        /**
         * Every setter returns this so calls can be chained. Pair setters write both ends and
         * single setters write one, and a later call overwrites an earlier value for the same
         * field.
         */
        public AnimParamBuilder setAlpha(float from, float to) {
            this.fromAlpha = from;
            this.toAlpha = to;
            return this;
        }

        public AnimParamBuilder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public AnimParamBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public AnimParamBuilder setFromAlpha(float fromAlpha) {
            this.fromAlpha = fromAlpha;
            return this;
        }

        public AnimParamBuilder setFromPivotX(float fromPivotX) {
            this.fromPivotX = fromPivotX;
            return this;
        }

        public AnimParamBuilder setFromPivotY(float fromPivotY) {
            this.fromPivotY = fromPivotY;
            return this;
        }

        public AnimParamBuilder setFromScaleX(float fromScaleX) {
            this.fromScaleX = fromScaleX;
            return this;
        }

        public AnimParamBuilder setFromScaleY(float fromScaleY) {
            this.fromScaleY = fromScaleY;
            return this;
        }

        public AnimParamBuilder setFromTransX(float fromTransX) {
            this.fromTransX = fromTransX;
            return this;
        }

        public AnimParamBuilder setFromTransY(float fromTransY) {
            this.fromTransY = fromTransY;
            return this;
        }

        public AnimParamBuilder setPivotX(float from, float to) {
            this.fromPivotX = from;
            this.toPivotX = to;
            return this;
        }

        public AnimParamBuilder setPivotY(float from, float to) {
            this.fromPivotY = from;
            this.toPivotY = to;
            return this;
        }

        public AnimParamBuilder setScaleX(float from, float to) {
            this.fromScaleX = from;
            this.toScaleX = to;
            return this;
        }

        public AnimParamBuilder setScaleY(float from, float to) {
            this.fromScaleY = from;
            this.toScaleY = to;
            return this;
        }

        public AnimParamBuilder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public AnimParamBuilder setToAlpha(float toAlpha) {
            this.toAlpha = toAlpha;
            return this;
        }

        public AnimParamBuilder setToPivotX(float toPivotX) {
            this.toPivotX = toPivotX;
            return this;
        }

        public AnimParamBuilder setToPivotY(float toPivotY) {
            this.toPivotY = toPivotY;
            return this;
        }

        public AnimParamBuilder setToScaleX(float toScaleX) {
            this.toScaleX = toScaleX;
            return this;
        }

        public AnimParamBuilder setToScaleY(float toScaleY) {
            this.toScaleY = toScaleY;
            return this;
        }

        public AnimParamBuilder setToTransX(float toTransX) {
            this.toTransX = toTransX;
            return this;
        }

        public AnimParamBuilder setToTransY(float toTransY) {
            this.toTransY = toTransY;
            return this;
        }

        public AnimParamBuilder setTransX(float from, float to) {
            this.fromTransX = from;
            this.toTransX = to;
            return this;
        }

        public AnimParamBuilder setTransY(float from, float to) {
            this.fromTransY = from;
            this.toTransY = to;
            return this;
        }
    }
}
