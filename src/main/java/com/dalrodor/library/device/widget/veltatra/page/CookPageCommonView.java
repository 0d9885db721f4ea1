/*
 * Shows one mode item whose icon, name and left text margin are set by the caller; the item takes
 * no cook parameters. Selection is kept in viewSelected and mirrored onto the selected state of
 * this view and of its root. setViewCookingStatus locks the item during a cook, and reset unlocks
 * it.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;

/**
 * One selectable mode item of a control tab (a cleaning or puree mode): an icon and a name. While
 * a cook runs, the items are locked and the unselected ones are dimmed.
 */
public class CookPageCommonView extends CookPageBaseView {

    private ImageView imgMode;
    private TextView tvMode;
    private boolean viewSelected;

    public CookPageCommonView(Context context) {
        super(context);
    }

    public CookPageCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_cook_page_common;
    }

    @Override
    protected void initViews() {
        // The views are looked up here, and the setters below assume this has already run.
        rootView = findViewById(R.id.lib_widget_view_cook_page_common_root);
        imgMode = findViewById(R.id.lib_widget_view_cook_page_common_img_mode);
        tvMode = findViewById(R.id.lib_widget_view_cook_page_common_tv_mode);
    }

    /**
     * Mode items take no cook parameters, so this does nothing.
     */
    @Override
    public void setCookParams(CookBaseParams baseParams) {
    }

    public void setTextMarginLeft(int marginLeft) {
        // The cast requires the text's parent to give margin layout params. The params are set
        // again so that the new margin is laid out.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvMode.getLayoutParams();
        params.leftMargin = marginLeft;
        tvMode.setLayoutParams(params);
    }

    public void setImageMode(int drawableId) {
        imgMode.setImageResource(drawableId);
    }

    public void setTextMode(int stringId) {
        tvMode.setText(stringId);
    }

    public void updateItemSelectedStatus(boolean selected) {
        // viewSelected, this view and the root are kept in step; isViewSelected reads only the
        // field.
        viewSelected = selected;
        setSelected(selected);
        rootView.setSelected(selected);
    }

    public void reverseItemSelectedStatus() {
        updateItemSelectedStatus(!viewSelected);
    }

    public boolean isViewSelected() {
        return viewSelected;
    }

    /**
     * Shows the item as selected or not; while cooking it takes no clicks and, unselected, is
     * dimmed.
     */
    public void setViewCookingStatus(boolean isViewSelected, boolean isCooking) {
        updateItemSelectedStatus(isViewSelected);
        setClickable(!isCooking);
        // Only the root is dimmed. Cooking and unselected gives alpha 0.4 and no clicks; cooking
        // and selected keeps alpha 1 but still takes no clicks; not cooking gives alpha 1 with
        // clicks.
        rootView.setAlpha(isCooking && !isViewSelected ? 0.4f : 1f);
    }

    @Override
    public void reset() {
        // Re-reads this view's own selected flag and copies it into viewSelected and the root,
        // then unlocks and undims the item.
        updateItemSelectedStatus(isSelected());
        setClickable(true);
        rootView.setAlpha(1f);
    }
}
