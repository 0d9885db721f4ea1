/*
 * Builds and toggles the tip area at the top of a cooking screen. The constructor binds views that
 * already exist in the parent layout, and fills a vertical list with one styled text row per tip
 * entity when tips are enabled and the cooking parameters ask for them. The remaining methods
 * switch the visibility of the safety tip, spacer, blending accessory, hot pot and container
 * views. The visibility setters share one rule: the safety tip stays visible while the hot pot or
 * blending accessory view it is checked against is visible.
 */
package app.cook.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingViewEntity;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;

public class CookingTopTipView {

    private Context context;
    /**
     * Bound only when tips are enabled and the parameters ask for them. Otherwise it stays null,
     * so getCookingTipView returns null and setCookingTipVisibility does nothing.
     */
    protected LinearLayout cookingTipView;
    private boolean topTipEnabled;
    private CookingParam cookingParam;

    protected ConstraintLayout cookingTipContainer;
    protected ConstraintLayout safetyTipLayout;
    protected View spaceView;
    protected ShadowLayout blendingAccessoryLayout;
    protected ShadowLayout hotPotLayout;

    public CookingTopTipView(Context context, View parentView, CookingParam cookingParam, boolean topTipEnabled) {
        this.context = context;
        this.cookingParam = cookingParam;
        this.topTipEnabled = topTipEnabled;

        cookingTipContainer = parentView.findViewById(R.id.layout_manual_cooking_top_tip_cl_cooking_tip_container);
        safetyTipLayout = parentView.findViewById(R.id.lib_widget_manual_cooking_top_tip_rl_device_safety_tip);
        blendingAccessoryLayout = parentView.findViewById(R.id.layout_manual_cooking_top_tip_fl_blending_accessory_layout);
        hotPotLayout = parentView.findViewById(R.id.layout_manual_cooking_top_tip_fl_hot_pot_layout);
        spaceView = parentView.findViewById(R.id.layout_manual_cooking_top_tip_view_item_space);

        if (topTipEnabled && cookingParam.isShowTopCookingTip()) {
            cookingTipView = parentView.findViewById(R.id.lib_widget_manual_cooking_top_tip_ll_cooking_tip);
            cookingTipView.setVisibility(View.VISIBLE);
            // Rows are added only after the list is bound and shown, since addCookingTips writes
            // into cookingTipView.
            addCookingTips();
        }
    }

    /**
     * Builds one full-width, wrap-content row with red text sized from 16sp to pixels and the icon
     * on its left, padded 20dp left, 7dp top, 17dp right and 10dp bottom. topMargin is in pixels
     * and becomes the gap above the row inside the LinearLayout.
     */
    protected CommonTextView createTipView(CharSequence text, int iconRes, int topMargin) {
        CommonTextView tipView = new CommonTextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        tipView.setLayoutParams(layoutParams);
        tipView.setBackgroundResource(com.dalrodor.library.auth.R.drawable.lib_res_shape_rectangle_white_corner_7_alpha_90);
        int padding = ScreenUtils.dp2px(context, 20);
        int paddingTop = ScreenUtils.dp2px(context, 7);
        tipView.setPadding(padding, paddingTop, ScreenUtils.dp2px(context, 17), ScreenUtils.dp2px(context, 10));
        tipView.setFont(13);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sp2px(context, 16));
        tipView.setText(text);
        tipView.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_red_b61e39));
        Drawable drawable = context.getResources().getDrawable(iconRes, null);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without this the icon would have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tipView.setCompoundDrawables(drawable, null, null, null);
        tipView.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 20));
        return tipView;
    }

    /**
     * Adds exactly one row per entity, in list order. Each row uses the top tip text when it is
     * non-empty and the content text otherwise. The first row gets no top margin and each later
     * row 4dp, so three entities give margins 0, 4dp and 4dp.
     */
    protected void addCookingTips() {
        ArrayList<CookingViewEntity> tipList = cookingParam.getTopCookingTipList();
        for (int i = 0; i < tipList.size(); i++) {
            CookingViewEntity cookingViewEntity = tipList.get(i);
            if (!TextUtils.isEmpty(cookingViewEntity.getTopCookingTip())) {
                int topMargin = 0;
                if (i != 0) {
                    topMargin = ScreenUtils.dp2px(context, 4);
                }
                cookingTipView.addView(createTipView(
                        cookingViewEntity.getTopCookingTip(), cookingViewEntity.getCookIcon(), topMargin));
            } else {
                // Without a top tip, the entity's content text is shown instead
                int topMargin = 0;
                if (i != 0) {
                    topMargin = ScreenUtils.dp2px(context, 4);
                }
                cookingTipView.addView(createTipView(
                        cookingViewEntity.getCookContentText(), cookingViewEntity.getCookIcon(), topMargin));
            }
        }
    }

    /**
     * Updates the safety tip first, checking it against the hot pot, which this call leaves
     * unchanged, and only then changes the blending accessory.
     */
    public void setTopTipVisibility(int visibility) {
        setSafetyTipVisibility(visibility, true);
        if (blendingAccessoryLayout != null && blendingAccessoryLayout.getVisibility() != visibility) {
            blendingAccessoryLayout.setVisibility(visibility);
        }
    }

    /**
     * forceVisible only selects which neighbour is checked: true checks the hot pot, false the
     * blending accessory. Nothing changes, spacer included, when the safety tip already has the
     * requested visibility. Examples: GONE with the neighbour visible leaves both views as they
     * are; GONE with it hidden sets both GONE; INVISIBLE with it visible keeps the safety tip
     * VISIBLE but makes the spacer INVISIBLE.
     */
    public void setSafetyTipVisibility(int visibility, boolean forceVisible) {
        if (safetyTipLayout != null && safetyTipLayout.getVisibility() != visibility) {
            boolean isTopViewVisible;
            if (forceVisible) {
                isTopViewVisible = isHotPotVisible();
            } else {
                isTopViewVisible = isBlendingAccessoryVisible();
            }
            safetyTipLayout.setVisibility(isTopViewVisible ? View.VISIBLE : visibility);
            if (View.GONE != visibility || !isTopViewVisible) {
                spaceView.setVisibility(visibility);
            }
        }
    }

    public LinearLayout getCookingTipView() {
        return cookingTipView;
    }

    /**
     * Like the other setters, calls setVisibility only when the view exists and the value differs.
     */
    public void setHotPotVisibility(int visibility) {
        if (hotPotLayout != null && hotPotLayout.getVisibility() != visibility) {
            hotPotLayout.setVisibility(visibility);
        }
    }

    /**
     * Mirror of setTopTipVisibility: the safety tip is checked against the blending accessory
     * before the hot pot is changed.
     */
    public void setDeviceTipVisibility(int visibility) {
        setSafetyTipVisibility(visibility, false);
        setHotPotVisibility(visibility);
    }

    public boolean isBlendingAccessoryVisible() {
        return null != blendingAccessoryLayout && View.VISIBLE == blendingAccessoryLayout.getVisibility();
    }

    public void setCookingTipContainerVisibility(int visibility) {
        if (cookingTipContainer != null && cookingTipContainer.getVisibility() != visibility) {
            cookingTipContainer.setVisibility(visibility);
        }
    }

    public boolean isHotPotVisible() {
        return null != hotPotLayout && View.VISIBLE == hotPotLayout.getVisibility();
    }

    /**
     * Has no effect when tips were disabled at construction, because the list was never bound.
     */
    public void setCookingTipVisibility(int visibility) {
        if (topTipEnabled && cookingTipView != null && cookingTipView.getVisibility() != visibility) {
            cookingTipView.setVisibility(visibility);
        }
    }
}
