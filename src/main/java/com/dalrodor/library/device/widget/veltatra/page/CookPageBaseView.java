/*
 * Holds the state and helpers shared by every cook page: optional views that a subclass assigns
 * when it finds its views, the flag saying whether a new value applies at once, and the last
 * device temperature. The visibility setters skip views that a page's layout lacks. The confirm
 * and revert hooks do nothing here, so a page without a confirm step needs no override.
 * isShouldConfirmChange reports the inverse of the flag, so callers can tell when a pending value
 * needs confirming.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.veltatra.CookBaseView;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;

/**
 * Base of the cook pages (temperature, timer, speed, rotate, video, cooking) that the pager shows.
 * A page shows a jog dial for one parameter; when the parameters may not change directly (while a
 * cook runs) a new value waits behind the confirm button.
 */
public abstract class CookPageBaseView extends CookBaseView {

    /** The root of the page layout. */
    protected View rootView;
    /** The background that marks the selected page, where the layout has one. */
    protected ImageView imgSelectedBg;
    /** The confirm button and its shadow, where the layout has them. */
    protected ShadowLayout slBtnShadowLayout;
    protected CommonTextView tvConfirm;
    /** Whether a new value takes effect at once, or only when confirmed. */
    protected boolean isChangeCookParamDirectly = true;
    /** The temperature the device last reported. */
    protected int deviceTemperature;

    public CookPageBaseView(Context context) {
        super(context);
    }

    public CookPageBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set this to false while values must wait for the confirm; subclasses read the flag on every
     * change.
     */
    public void setChangeCookParamDirectly(boolean changeCookParamDirectly) {
        this.isChangeCookParamDirectly = changeCookParamDirectly;
    }

    /**
     * The value is only stored; this class never reads it.
     */
    public void setDeviceTemperature(int deviceTemperature) {
        this.deviceTemperature = deviceTemperature;
    }

    /**
     * Shows or hides the confirm button, where the page has one.
     */
    public void setConfirmButtonVisibility(int visibility) {
        // The field is null on pages whose layout has no confirm button, so the call is then
        // ignored.
        if (slBtnShadowLayout != null) {
            slBtnShadowLayout.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the background that marks the selected page, where the layout has one.
     */
    public void setBackgroundVisibility(int visibility) {
        if (imgSelectedBg != null) {
            imgSelectedBg.setVisibility(visibility);
        }
    }

    /**
     * True when a new value must be confirmed before it takes effect.
     */
    public boolean isShouldConfirmChange() {
        return !isChangeCookParamDirectly;
    }

    /**
     * Dims the page's views while it is disabled.
     */
    protected void setChildViewAlphaEffect() {
        // isEnable comes from CookBaseView. Only direct children are dimmed, down to 0.4, and they
        // are set back to 1 once the page is enabled.
        float alpha = isEnable ? 1f : 0.4f;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(alpha);
        }
    }

    /**
     * The view the guide help points at: the page's root unless a page names its dial.
     */
    public View getGuideHelpTargetView() {
        // This is null until a subclass assigns rootView.
        return rootView;
    }

    /** Commits the value waiting behind the confirm button; pages with a confirm step override it. */
    public void onConfirmJogDialParamChanged() {
    }

    /** Drops the value waiting behind the confirm button; pages with a confirm step override it. */
    public void revertValueChanged() {
    }

    /**
     * Whether the page shows the given parameter's value.
     */
    public boolean isDefaultCookingParam(CookBaseParams cookParams) {
        // The base page shows no parameter, so the default answer is false.
        return false;
    }
}
