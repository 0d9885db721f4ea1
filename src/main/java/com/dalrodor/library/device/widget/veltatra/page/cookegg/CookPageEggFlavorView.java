/*
 * Shows three selectable egg flavor items (soft, waxy soft, hard) and reports each change of
 * choice through the EggCookingConditionListener's onEggFlavorChanged. initViews fills itemViews
 * in the order soft, waxy soft, hard and tags each item with its flavor code. A click, the two
 * jog-dial turns and updateSelectedItem all move the selection, and each of them updates
 * curEggFlavorType before it notifies the listener. The jog-dial paths find the current choice
 * from the items' selected state, while curEggFlavorType only holds the last reported code. A
 * separate flag, isSelectedItem, controls whether the whole page is highlighted with a shadow and
 * a background.
 */
package com.dalrodor.library.device.widget.veltatra.page.cookegg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabCookEggView;

import java.util.ArrayList;

public class CookPageEggFlavorView extends CookPageBaseView implements View.OnClickListener {

    /**
     * These flavor codes are stored as the item view tags and are the values that
     * CookEggParamCondition pairs with the size codes.
     */
    public static final int FLAVOR_SOFT = 1;
    public static final int FLAVOR_WAXY_SOFT = 2;
    public static final int FLAVOR_HARD = 3;
    /**
     * 当前选择的鸡蛋口味
     */
    private int curEggFlavorType;
    /**
     * 是否选择
     */
    private boolean isSelectedItem;
    /**
     * 鸡蛋口味选择器
     */
    private ShadowLayout shadowLayout;
    private RelativeLayout flavorLayout;
    /**
     * 鸡蛋状态列表
     */
    private ArrayList<View> itemViews;

    /**
     * 鸡蛋烹饪条件回调接口
     */
    private ControlTabCookEggView.EggCookingConditionListener eggCookingConditionListener;

    public CookPageEggFlavorView(Context context) {
        super(context);
    }

    public CookPageEggFlavorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageEggFlavorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any code other than hard or waxy soft, including 0 or an out-of-range value, gets the soft
     * timer CookTimerParam(9, 0).
     */
    private CookTimerParam getCookTimerByFlavor(int flavor) {
        switch (flavor) {
            case FLAVOR_HARD:
                return new CookTimerParam(12, 0);
            case FLAVOR_WAXY_SOFT:
                return new CookTimerParam(10, 0);
            default:
                return new CookTimerParam(9, 0);
        }
    }

    /**
     * This method also clears the selected state of the item it finds, so the caller must select
     * another item afterwards or no item shows as chosen. It returns -1 when no item is selected.
     */
    private int getCurSelectedIndex() {
        for (int i = 0; i < itemViews.size(); i++) {
            View item = itemViews.get(i);
            if (item.isSelected()) {
                item.setSelected(false);
                return i;
            }
        }
        return -1;
    }

    /**
     * Any flavor other than soft or waxy soft gets the hard label and the hard selector image.
     */
    private void initChildViews(View itemView, int flavor) {
        ImageView ivStatus = itemView.findViewById(R.id.lib_widget_item_control_tab_cook_egg_img_status);
        CommonTextView tvStatus = itemView.findViewById(R.id.lib_widget_item_control_tab_cook_egg_tv_status);
        tvStatus.setText(flavor == FLAVOR_SOFT ? R.string.soft : (flavor == FLAVOR_WAXY_SOFT ? R.string.waxy_soft : R.string.hard));
        int flavorDrawRes = flavor == FLAVOR_SOFT ? R.drawable.lib_res_selector_img_manual_cook_egg_flavor_soft_type :
                (flavor == FLAVOR_WAXY_SOFT ? R.drawable.lib_res_selector_img_manual_cook_egg_flavor_waxy_soft_type
                        : R.drawable.lib_res_selector_img_manual_cook_egg_flavor_hard_type);
        ivStatus.setImageResource(flavorDrawRes);
    }

    /**
     * The flavor tag read in onClick, reset and the jog-dial methods is set here. Only the soft
     * item starts selected, and the order of the add calls sets each item's list index.
     */
    private void initItemView(View itemView, int flavor) {
        RelativeLayout flavorItemLayout = itemView.findViewById(R.id.lib_widget_item_control_tab_cook_egg_item_view);
        flavorItemLayout.setTag(flavor);
        flavorItemLayout.setSelected(flavor == CookPageEggFlavorView.FLAVOR_SOFT);
        flavorItemLayout.setOnClickListener(this);
        itemViews.add(flavorItemLayout);
    }

    private void initItemViews(View itemView, int flavor) {
        initItemView(itemView, flavor);
        initChildViews(itemView, flavor);
        // This runs on each of the three init calls, so after initViews the cached flavor is soft,
        // which matches the item that starts selected.
        curEggFlavorType = CookPageEggFlavorView.FLAVOR_SOFT;
    }

    private boolean isValidIndex(int itemIndex) {
        return itemIndex >= 0 && itemIndex < itemViews.size();
    }

    /**
     * When no listener has been set, the change is kept locally and nothing is notified.
     */
    private void refreshEggFlavorCallback(int curEggFlavor) {
        if(eggCookingConditionListener != null) {
            eggCookingConditionListener.onEggFlavorChanged(curEggFlavor);
        }
    }

    private void setLatestSelectedItem(int index) {
        if(!isValidIndex(index)) {
            return;
        }
        View item = itemViews.get(index);
        item.setSelected(true);
    }

    /**
     * This highlight covers the whole page and does not depend on which item is selected.
     */
    private void updateUIStyle() {
        shadowLayout.showShadow(isSelectedItem);
        flavorLayout.setBackground(isSelectedItem ? context.getDrawable(R.drawable.lib_res_shape_rectangle_f8f8f8_corner_8)
                : context.getDrawable(R.color.lib_res_color_trans));
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_control_page_cook_egg_flavor_view;
    }

    public int getCurEggFlavorType() {
        return curEggFlavorType;
    }

    @Override
    protected void initViews() {
        shadowLayout = findViewById(R.id.lib_widget_control_page_cook_egg_flavor_view_shadow_layout);
        flavorLayout = findViewById(R.id.lib_widget_control_page_cook_egg_flavor_view_rl_flavor_layout);

        // updateUIStyle needs shadowLayout and flavorLayout to be found first; the page starts
        // without the highlight.
        isSelectedItem = false;
        updateUIStyle();

        // The list must exist before initItemViews adds to it. The three calls below fix the
        // indexes as 0 soft, 1 waxy soft, 2 hard.
        itemViews = new ArrayList<>();
        // soft type
        initItemViews(findViewById(R.id.lib_widget_control_page_cook_egg_flavor_view_rl_flavor_soft),FLAVOR_SOFT);
        // waxy soft type
        initItemViews(findViewById(R.id.lib_widget_control_page_cook_egg_flavor_view_rl_flavor_medium),FLAVOR_WAXY_SOFT);
        // hard type
        initItemViews(findViewById(R.id.lib_widget_control_page_cook_egg_flavor_view_rl_flavor_hard),FLAVOR_HARD);
    }

    public boolean isSelectedItem() {
        return isSelectedItem;
    }

    @Override
    public void onClick(View v) {
        int curSelected = (int) v.getTag();
        updateSelectedItem(curSelected);
    }

    /**
     * This restores the soft selection and re-enables items, but it leaves curEggFlavorType
     * unchanged and does not call the listener.
     */
    @Override
    public void reset() {
        for (View item : itemViews) {
            int flavor = (int) item.getTag();
            item.setSelected((flavor == FLAVOR_SOFT));
            if(!item.isEnabled()) {
                item.setEnabled(true);
            }
        }
    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {

    }

    public void setEggCookingListener(ControlTabCookEggView.EggCookingConditionListener listener) {
        eggCookingConditionListener = listener;
    }

    /**
     * Only clickability changes here; the enabled state is handled in setViewCookingStatus.
     */
    public void setItemClickable(boolean clickable) {
        for (int i = 0; i < itemViews.size(); i++) {
            View item = itemViews.get(i);
            item.setClickable(clickable);
        }
    }

    public void setJogDialTurnLeft() {
        int curSelectedIndex = getCurSelectedIndex();
        // With three items, index 0 goes to 2, 2 goes to 1, and both 1 and -1 (nothing selected)
        // go to 0, so each turn steps one place back with wrap-around.
        int nextSelectedIndex = curSelectedIndex == 0 ? (itemViews.size() - 1) : ((curSelectedIndex == itemViews.size() - 1) ? 1 : 0);
        if(!isValidIndex(nextSelectedIndex)) {
            return;
        }
        setLatestSelectedItem(nextSelectedIndex);
        // The tag is read after the new item is selected so that the cached code and the listener
        // match what is shown.
        curEggFlavorType = (int) itemViews.get(nextSelectedIndex).getTag();
        refreshEggFlavorCallback(curEggFlavorType);
    }

    public void setJogDialTurnRight() {
        int curSelectedIndex = getCurSelectedIndex();
        // With three items: 0 goes to 1, 1 goes to 2, 2 goes to 0, and -1 (nothing selected) goes
        // to 0.
        int nextSelectedIndex = (curSelectedIndex + 1) % itemViews.size();
        if(!isValidIndex(nextSelectedIndex)) {
            return;
        }
        setLatestSelectedItem(nextSelectedIndex);
        curEggFlavorType = (int) itemViews.get(nextSelectedIndex).getTag();
        refreshEggFlavorCallback(curEggFlavorType);
    }

    public void setSelectedItem(boolean selected) {
        isSelectedItem = selected;
        updateUIStyle();
    }

    /**
     * The selected item is never touched here, so it stays enabled while the other items are
     * locked. When stopped and not cooking, the unselected items are disabled; otherwise they are
     * enabled exactly when not cooking.
     */
    public void setViewCookingStatus(boolean isCooking, boolean isStopped) {
        if (!isCooking && isStopped) {
            for (View item : itemViews) {
                if(!item.isSelected()) {
                    item.setEnabled(false);
                }
            }
        } else {
            for (View item : itemViews) {
                if(!item.isSelected()) {
                    item.setEnabled(!isCooking);
                }
            }
        }
    }

    /**
     * The listener fires once for the item whose tag matches, even if that item was already
     * selected. A code that no item carries clears every selection, leaves curEggFlavorType
     * unchanged and notifies nothing.
     */
    public void updateSelectedItem(int curSelected) {
        for (View item : itemViews) {
            int flavor = (int) item.getTag();
            if(flavor != curSelected) {
                item.setSelected(false);
                continue;
            }
            curEggFlavorType = curSelected;
            item.setSelected(true);
            refreshEggFlavorCallback(flavor);
        }
    }
}
