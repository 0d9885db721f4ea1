/*
 * Shows three selectable egg size items (small, medium, large) and reports each change of choice
 * through the EggCookingConditionListener's onEggSizeChanged. initViews fills itemViews in the
 * order small, medium, large and tags each item with its size code. A click, the two jog-dial
 * turns and updateSelectedItem all move the selection, and each updates curEggSizeType before it
 * notifies the listener. The jog-dial paths find the current choice from the items' selected
 * state, while curEggSizeType only holds the last reported code. A separate flag, isSelectedItem,
 * controls the shadow and background that highlight the whole page.
 */
package com.dalrodor.library.device.widget.veltatra.page.cookegg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabCookEggView;

import java.util.ArrayList;

public class CookPageEggSizeView extends CookPageBaseView implements View.OnClickListener {

    /**
     * These size codes are stored as the item view tags and are matched by CookEggParamCondition
     * together with a flavor code.
     */
    public static final int SIZE_SMALL = 1;
    public static final int SIZE_MEDIUM = 2;
    public static final int SIZE_LARGE = 3;
    /**
     * 当前选择的尺寸样式
     */
    private int curEggSizeType;
    /**
     * 是否选择
     */
    private boolean isSelectedItem;
    /**
     * 鸡蛋尺寸选择器
     */
    private ShadowLayout shadowLayout;
    private LinearLayout sizeLayout;
    /**
     * 鸡蛋状态列表
     */
    private ArrayList<View> itemViews;

    /**
     * 鸡蛋烹饪条件回调接口
     */
    private ControlTabCookEggView.EggCookingConditionListener eggCookingConditionListener;

    public CookPageEggSizeView(Context context) {
        super(context);
    }

    public CookPageEggSizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageEggSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This method also clears the selected state of the item it finds, so the caller must select
     * another item afterwards. It returns -1 when no item is selected.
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
     * Any size other than small or medium gets the large label and the large selector image.
     */
    private void initChildViews(View itemView, int size) {
        ImageView ivStatus = itemView.findViewById(R.id.lib_widget_item_control_tab_cook_egg_img_status);
        CommonTextView tvStatus = itemView.findViewById(R.id.lib_widget_item_control_tab_cook_egg_tv_status);
        tvStatus.setText(size == SIZE_SMALL ? R.string.small : (size == SIZE_MEDIUM ? R.string.medium : R.string.large));
        int flavorDrawRes = size == SIZE_SMALL ? R.drawable.lib_res_selector_img_manual_cook_egg_small_size_type :
                (size == SIZE_MEDIUM ? R.drawable.lib_res_selector_img_manual_cook_egg_medium_size_type
                        : R.drawable.lib_res_selector_img_manual_cook_egg_large_size_type);
        ivStatus.setImageResource(flavorDrawRes);
    }

    /**
     * The size tag used by onClick, reset and the jog-dial methods is set here. Only the small
     * item starts selected, and the order of the add calls sets each item's list index.
     */
    private void initItemView(View itemView, int size) {
        RelativeLayout eggSizeLayout = itemView.findViewById(R.id.lib_widget_item_control_tab_cook_egg_item_view);
        eggSizeLayout.setTag(size);
        eggSizeLayout.setSelected(size == SIZE_SMALL);
        eggSizeLayout.setOnClickListener((View.OnClickListener) this);
        itemViews.add(eggSizeLayout);
    }

    private void initItemViews(View itemView, int size) {
        initItemView(itemView, size);
        initChildViews(itemView, size);
        // This runs on each of the three init calls, so after initViews the cached size is small,
        // which matches the item that starts selected.
        curEggSizeType = SIZE_SMALL;
    }

    private boolean isValidIndex(int itemIndex) {
        return itemIndex >= 0 && itemIndex < itemViews.size();
    }

    /**
     * When no listener has been set, the change is not reported anywhere.
     */
    private void refreshEggSizeCallback(int curEggSize) {
        if(eggCookingConditionListener != null) {
            eggCookingConditionListener.onEggSizeChanged(curEggSize);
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
     * This highlight covers the whole page, whichever item is chosen.
     */
    private void updateUIStyle() {
        shadowLayout.showShadow(isSelectedItem);
        sizeLayout.setBackground(isSelectedItem ? context.getDrawable(R.drawable.lib_res_shape_rectangle_f8f8f8_corner_8)
                : context.getDrawable(R.color.lib_res_color_trans));
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_control_page_cook_egg_size_view;
    }

    public int getCurEggSizeType() {
        return curEggSizeType;
    }

    @Override
    protected void initViews() {
        shadowLayout = findViewById(R.id.lib_widget_control_page_cook_egg_size_view_shadow_layout);
        sizeLayout = findViewById(R.id.lib_widget_control_page_cook_egg_size_view_ll_size_layout);

        // updateUIStyle needs shadowLayout and sizeLayout to be found first; the page starts
        // without the highlight.
        isSelectedItem = false;
        updateUIStyle();

        // The list must exist before initItemViews adds to it. The calls below fix the indexes as
        // 0 small, 1 medium, 2 large.
        itemViews = new ArrayList<>();
        // small size
        initItemViews(findViewById(R.id.lib_widget_control_page_cook_egg_size_view_rl_size_small),SIZE_SMALL);
        // medium size
        initItemViews(findViewById(R.id.lib_widget_control_page_cook_egg_size_view_rl_size_medium),SIZE_MEDIUM);
        // large size
        initItemViews(findViewById(R.id.lib_widget_control_page_cook_egg_size_view_rl_size_big),SIZE_LARGE);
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
     * This restores the small selection and re-enables items, but it leaves curEggSizeType
     * unchanged and does not call the listener.
     */
    @Override
    public void reset() {
        for (View item : itemViews) {
            int size = (int) item.getTag();
            item.setSelected((size == SIZE_SMALL));
            if(!item.isEnabled()) {
                item.setEnabled(true);
            }
        }
    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {

    }

    public void setEggCookingListener(ControlTabCookEggView.EggCookingConditionListener callback) {
        eggCookingConditionListener = callback;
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
        // Example with three items: large at index 2 goes to medium at 1, small at 0 goes to large
        // at 2, and medium at 1 or nothing selected (-1) goes to small at 0.
        int nextSelectedIndex = curSelectedIndex == 0 ? (itemViews.size() - 1) : ((curSelectedIndex == itemViews.size() - 1) ? 1 : 0);
        if(!isValidIndex(nextSelectedIndex)) {
            return;
        }
        setLatestSelectedItem(nextSelectedIndex);
        // The tag is read after the new item is selected so that the cached size and the listener
        // match what is shown.
        curEggSizeType = (int) itemViews.get(nextSelectedIndex).getTag();
        refreshEggSizeCallback(curEggSizeType);
    }

    public void setJogDialTurnRight() {
        int curSelectedIndex = getCurSelectedIndex();
        // Example: medium at index 1 gives (1 + 1) % 3 = 2, which is large, and large at 2 wraps
        // round to small at 0.
        int nextSelectedIndex = (curSelectedIndex + 1) % itemViews.size();
        if(!isValidIndex(nextSelectedIndex)) {
            return;
        }
        setLatestSelectedItem(nextSelectedIndex);
        curEggSizeType = (int) itemViews.get(nextSelectedIndex).getTag();
        refreshEggSizeCallback(curEggSizeType);
    }

    public void setSelectedItem(boolean selected) {
        isSelectedItem = selected;
        updateUIStyle();
    }

    /**
     * The selected item keeps its enabled state. When stopped and not cooking, the unselected
     * items are disabled; otherwise they are enabled exactly when not cooking.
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
     * The listener fires once for the matching item, even if that item was already selected. An
     * unknown code clears every selection and leaves curEggSizeType unchanged.
     */
    public void updateSelectedItem(int curSelected) {
        for (View item : itemViews) {
            int size = (int) item.getTag();
            if(size != curSelected) {
                item.setSelected(false);
                continue;
            }
            curEggSizeType = curSelected;
            item.setSelected(true);
            refreshEggSizeCallback(size);
        }
    }
}
