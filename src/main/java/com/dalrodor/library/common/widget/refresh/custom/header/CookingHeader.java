/*
 * Pull-to-refresh header for the SmartRefreshLayout API that shows a looping Lottie animation
 * centred in a LinearLayout. On construction it reads the asset name and the animation size from
 * LottieLoading attributes. It then builds the animation view from those values, so the attribute
 * step must run first. The layout drives it through the RefreshHeader callbacks: onStartAnimator
 * begins playback and onFinish cancels it, while the other callbacks do nothing.
 */
package com.dalrodor.library.common.widget.refresh.custom.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.dalrodor.library.common.widget.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.dalrodor.library.util.ScreenUtils;

public class CookingHeader extends LinearLayout implements RefreshHeader {
    private LottieAnimationView lottieView;
    /**
     * Asset name of the Lottie JSON; it is replaced only when the lottie_file attribute gives a
     * non-empty name.
     */
    private String jsonFileName = "refresh.json";
    /**
     * Pixel width and height of the animation view, filled by initAttrs before initLottie reads
     * them.
     */
    private int width;
    private int height;

    public CookingHeader(Context context) {
        this(context, null);
    }

    public CookingHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CookingHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initAttrs must come before initLottie, which sizes the view from width and height and
        // loads jsonFileName.
        initAttrs(attrs);
        initLottie();
    }

    private void initLottie() {
        lottieView = new LottieAnimationView(getContext());
        // Without attributes, width and height fall back to 60dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setGravity(Gravity.CENTER);
        addView(lottieView, layoutParams);
        // Parses the asset synchronously on the constructing thread, so a large file delays
        // creation of the header.
        LottieResult<LottieComposition> composition = LottieCompositionFactory.fromAssetSync(getContext(), jsonFileName);
        lottieView.setComposition(composition.getValue());
        // Loops without end; playback stops only when onFinish cancels it.
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @NonNull
    @Override
    public View getView() { return this; }

    /**
     * FixedBehind keeps the header still behind the content, which slides down to reveal it.
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() { return SpinnerStyle.FixedBehind; }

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
        // Plays only when not already animating, so repeated start callbacks leave a running loop
        // alone.
        if (lottieView != null && !lottieView.isAnimating()) {
            lottieView.playAnimation();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        // Zero means the layout adds no delay before closing the header.
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    protected void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LottieLoading);
            // getString gives null when the attribute is absent; the empty check below then
            // restores the default name.
            jsonFileName = ta.getString(R.styleable.LottieLoading_lottie_file);
            // Reads the dimension in whole pixels, dropping any fraction; the fallback is 60dp
            // converted for the screen density.
            width = ta.getDimensionPixelOffset(R.styleable.LottieLoading_lottie_width, ScreenUtils.dp2px(getContext(), 60f));
            height = ta.getDimensionPixelOffset(R.styleable.LottieLoading_lottie_height, ScreenUtils.dp2px(getContext(), 60f));

            if (TextUtils.isEmpty(jsonFileName)) {
                jsonFileName = "refresh.json";
            }

            // Releases the TypedArray once all three values are read; it must not be used after
            // this.
            ta.recycle();
        } else {
            width = ScreenUtils.dp2px(getContext(), 60f);
            height = ScreenUtils.dp2px(getContext(), 60f);
        }
    }
}
