/*
 * Keeps the page in step with the observable entity of one cooking parameter. setCookParams moves
 * the callback from the old parameter to the new one. Each change notification reads the current
 * entity and posts refreshCookingView, which fills the title, text and animation. Attaching
 * re-subscribes and refreshes at once; detaching unsubscribes and cancels the animation.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingViewEntity;

/**
 * The cooking page: the animation, title and text of the cook's current state. It follows the
 * entity that the cooking parameter publishes for each device state.
 */
public class CookPageCookingView extends CookPageBaseView {

    private LottieAnimationView lottieStatus;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * The parameter whose entity is followed; it stays null until setCookParams receives a
     * CookingParam.
     */
    private CookingParam cookingParam;
    /**
     * The entity last shown, compared with equals to skip refreshes that would change nothing.
     */
    private CookingViewEntity shownEntity;

    private final Observable.OnPropertyChangedCallback entityCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The entity is read when the notification arrives, not when the posted task runs;
            // each later change posts its own refresh.
            final CookingViewEntity entity = cookingParam.getCurCookingViewObservable().get();
            // post queues the refresh on the view's UI thread, so the views are touched there
            // whatever thread sent the notification.
            post(new Runnable() {
                @Override
                public void run() {
                    refreshCookingView(entity);
                }
            });
        }
    };

    public CookPageCookingView(Context context) {
        super(context);
    }

    public CookPageCookingView(Context context, CookingParam cookingParam) {
        super(context);
        // Sets the inherited type to 0 and subscribes to the parameter straight away.
        cookViewType = 0;
        setCookParams(cookingParam);
    }

    public CookPageCookingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageCookingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_cooking_page;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_cooking_page_root);
        lottieStatus = findViewById(R.id.lib_widget_view_cooking_page_lottie_status);
        tvTitle = findViewById(R.id.lib_widget_view_cooking_page_tv_title);
        tvContent = findViewById(R.id.lib_widget_view_cooking_page_tv_content);
    }

    @Override
    public void setCookParams(CookBaseParams baseParams) {
        // Other parameter types are ignored, and the current subscription is kept.
        if (!(baseParams instanceof CookingParam)) {
            return;
        }
        // Unsubscribing first keeps a replaced parameter from still driving this page.
        if (cookingParam != null) {
            cookingParam.getCurCookingViewObservable().removeOnPropertyChangedCallback(entityCallback);
        }
        cookingParam = (CookingParam) baseParams;
        cookingParam.getCurCookingViewObservable().addOnPropertyChangedCallback(entityCallback);
    }

    /**
     * Shows the entity's animation, title and text; null or the entity already shown changes
     * nothing.
     */
    public void refreshCookingView(CookingViewEntity entity) {
        // The equals check avoids restarting the animation when the same state is published again.
        if (entity == null || entity.equals(shownEntity)) {
            return;
        }
        shownEntity = entity;
        tvTitle.setText(entity.getCookTitleText());
        tvContent.setText(entity.getCookContentText());
        if (entity.getCookIconJson() != null) {
            lottieStatus.setVisibility(View.VISIBLE);
            lottieStatus.setAnimation(entity.getCookIconJson());
            // A looping entity repeats forever; otherwise a repeat count of 0 plays the animation
            // once.
            lottieStatus.setRepeatCount(entity.isLoopLottie() ? LottieDrawable.INFINITE : 0);
            lottieStatus.playAnimation();
        } else {
            // Without an icon the animation is hidden, but the title and text are still updated.
            lottieStatus.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Notifications are not received while detached, so the current entity is shown at once on
        // attach.
        if (cookingParam != null) {
            cookingParam.getCurCookingViewObservable().addOnPropertyChangedCallback(entityCallback);
            refreshCookingView(cookingParam.getCurCookingViewObservable().get());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cookingParam != null) {
            cookingParam.getCurCookingViewObservable().removeOnPropertyChangedCallback(entityCallback);
        }
        // Cancelling keeps the animation from running while the page is detached.
        lottieStatus.cancelAnimation();
    }
}
