/*
 * Vertical tab column that holds cooking control items and keeps at most one of them selected. The
 * list setters clear the old items, key each temperature, timer, speed or rotate item by an
 * integer tag in tabMap, and hook each item to controlClickListener. A tap on an enabled item,
 * while the column is enabled, toggles selectedIndex to that tag. setTabMapSelectStatus then
 * clears every enabled item, marks the chosen one and reports the index to the change listener.
 * Other methods reset the selection, switch enabling, or push params and animation to items found
 * by their tag.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalrodor.library.device.widget.veltatra.CookBaseView;
import com.dalrodor.library.device.widget.veltatra.CookTabBaseView;
import com.dalrodor.library.device.widget.veltatra.OnControlClickListener;
import com.dalrodor.library.device.widget.veltatra.OnControlTabChangeListener;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.util.ScreenUtils;

import java.util.List;

public class ControlTabView extends CookTabBaseView {


    /**
     * Becomes true the first time an item added by either list setter reports isEnable; nothing in
     * this class sets it back to false.
     */
    private boolean hasEnableItem;

    /**
     * When false, a selected item gets only setSelected(true), without the arrow and red shadow
     * from setSelectedBackground.
     */
    private boolean isNeedSelectedEffect = true;

    public ControlTabView(Context context) {
        super(context);
    }

    public ControlTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开放给外部的构造方法
     */
    public ControlTabView(Context context, boolean needSelectedEffect) {
        super(context);
        this.isNeedSelectedEffect = needSelectedEffect;
    }

    /**
     * A tap and a long press lead to the same toggle, and only when both the column's isEnable
     * flag and the item's own flag are true.
     */
    OnControlClickListener controlClickListener = new OnControlClickListener() {
        @Override
        public void click(VeltaTraBaseView controlBaseView) {
            if (isEnable && controlBaseView.isEnable()) {
                onClickTabItem(controlBaseView);
            }
        }

        @Override
        public void longClick(VeltaTraBaseView controlBaseView) {
            if (isEnable && controlBaseView.isEnable()) {
                onClickTabItem(controlBaseView);
            }
        }
    };

    /**
     * Scans tabMap in key order and returns the first item whose view is in the selected state, or
     * null; unlike getTabSelectedItem, it reads the views rather than selectedIndex.
     */
    public VeltaTraBaseView getSelectedTabItem() {
        for (int i = 0; i < tabMap.size(); i++) {
            VeltaTraBaseView cookBaseView = tabMap.valueAt(i);
            if (cookBaseView.isSelected()) {
                return cookBaseView;
            }
        }
        return null;
    }

    /**
     * 获取当前的selected TabItem View
     *
     * @return CookBaseView
     */
    public CookBaseView getTabSelectedItem() {
        // After setStartCookView this looks up key -2, which setCookViewTag never assigns, so the
        // result is null.
        if (selectedIndex != -1) return tabMap.get(selectedIndex);
        return null;
    }

    /**
     * 点击切换当前Item的选中状态
     */
    private void onClickTabItem(View view) {
        // The tag must be an Integer set by setCookViewTag; an untagged view is ignored.
        Object tag = view.getTag();
        if (!(tag instanceof Integer)) return;
        int cookViewType = (Integer) tag;
        // Tapping the selected item clears the selection: with selectedIndex 2, a tap on the timer
        // (tag 2) gives -1, while a tap on speed (tag 3) gives 3.
        selectedIndex = selectedIndex == cookViewType ? -1 : cookViewType;
        setTabMapSelectStatus();
    }

    private void setTabMapSelectStatus() {
        // Every enabled item is cleared first; disabled items keep whatever selected state and
        // background they already had.
        unSelectAllTabItems();
        if (selectedIndex >= 0) {
            VeltaTraBaseView cookBaseView = tabMap.get(selectedIndex);
            // If no item has this key, or the item is disabled, this returns before the listener
            // is told, so selectedIndex keeps the new value but no change is reported.
            if (cookBaseView == null) return;
            if (!cookBaseView.isEnable()) return;
            cookBaseView.setSelected(true);

            if (isNeedSelectedEffect)
                cookBaseView.setSelectedBackground();

        }
        // Negative values are reported too: -1 after a deselect or setStopCookingView, and -2
        // after setStartCookView.
        if (listener != null) {
            listener.onChanged(selectedIndex);
        }
    }

    @Override
    protected void init() {
        setClickable(false);
        setOrientation(LinearLayoutCompat.VERTICAL);
        setGravity(Gravity.TOP);
        // Starts empty; the item setters fill it through setCookViewTag.
        tabMap = new SparseArray<>();
    }

    /**
     * 取消所有Item的选中状态
     */
    public void unSelectAllTabItems() {

        for (int i = 0; i < tabMap.size(); i++) {

            VeltaTraBaseView cookTabBaseView = tabMap.valueAt(i);
            if (!cookTabBaseView.isEnable()) continue;

            cookTabBaseView.setSelected(false);
            cookTabBaseView.setUnselectedBackground();
        }
    }

    /**
     * 设置TabTag
     */
    public void setCookViewTag(VeltaTraBaseView cookView) {
        // Tag mapping: temperature 1, timer 2, speed 3, rotate 4. Any other type gets no tag and
        // no tabMap entry, so onClickTabItem ignores a later click on it.
        int cookViewTag = 0;
        if (cookView instanceof CookTimerView) {
            cookViewTag = 2;
        } else if (cookView instanceof CookSpeedView) {
            cookViewTag = 3;
        } else if (cookView instanceof CookRotateView) {
            cookViewTag = 4;
        } else if (cookView instanceof CookTemperatureView) {
            cookViewTag = 1;
        } else {
            return;
        }
        // A second view of the same type replaces the first in tabMap, though both views stay in
        // the layout added by the list setters.
        cookView.setTag(cookViewTag);
        tabMap.put(cookViewTag, cookView);
    }

    /**
     * 设置引导烹饪的Item
     */
    public void setGuidedCookingItems(List<VeltaTraBaseView> cookTabBaseViews) {
        // Clearing the map and the layout first makes a repeated call replace the items rather
        // than add to them; selectedIndex is left as it was.
        tabMap.clear();
        //移除所有View
        removeAllViews();
        for (int i = 0; i < cookTabBaseViews.size(); i++) {

            VeltaTraBaseView cookTabBaseView = cookTabBaseViews.get(i);
            // 设置tag
            setCookViewTag(cookTabBaseView);
            // 设置监听器
            cookTabBaseView.setOnClickListener(itemClick);
            cookTabBaseView.setControlClickListener(controlClickListener);

            // Each item is 550 dp wide, converted through ScreenUtils, and 149 dp high, converted
            // through the local dp2px; manual items use 160 dp instead.
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ScreenUtils.dp2px(context, 550.0F), dp2px(context, 149));
            cookTabBaseView.setLayoutParams(lp);
            // Only rotate items get the extra 8 dp bottom margin on the icon, and only in the
            // guided list.
            if (cookTabBaseView instanceof CookRotateView) {
                ((CookRotateView) cookTabBaseView).adjustViewSpace();
            }
            if (!hasEnableItem)
                hasEnableItem = cookTabBaseView.isEnable();

            addView(cookTabBaseView);
        }

    }

    private int dp2px(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 149 dp gives
        // 223.5 + 0.5, which casts to 224.
        return (int) (dpValue * scale + 0.5);
    }

    public void setManualCookingItems(List<VeltaTraBaseView> cookTabBaseViews) {
        //清空集合
        tabMap.clear();
        //移除所有View
        removeAllViews();
        for (int i = 0; i < cookTabBaseViews.size(); i++) {
            VeltaTraBaseView veltaTraBaseView = cookTabBaseViews.get(i);
            // 设置tag
            setCookViewTag(veltaTraBaseView);
            // 设置监听器
            veltaTraBaseView.setOnClickListener(itemClick);
            veltaTraBaseView.setControlClickListener(controlClickListener);


            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ScreenUtils.dp2px(context, 550.0F), dp2px(context, 160));
            veltaTraBaseView.setLayoutParams(lp);

            if (!hasEnableItem)
                hasEnableItem = veltaTraBaseView.isEnable();

            addView(veltaTraBaseView);
        }

    }

    public void setManualCookingSingleItem(VeltaTraBaseView cookTabBaseView) {
        // Only adds the view to the layout: it gets no tag, no click listeners and no tabMap
        // entry, so the selection, enabling and param methods here never reach it.
        addView(cookTabBaseView);
    }

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };


    public void setStartCookView() {
        // -2 matches no tag, so every enabled item is cleared and the listener receives -2 rather
        // than -1.
        selectedIndex = -2;
        setTabMapSelectStatus();
    }

    public void setStopCookingView() {
        selectedIndex = -1;
        setTabMapSelectStatus();
    }

    public void setTabChangedListener(OnControlTabChangeListener listener) {
        this.listener = listener;
    }


    public void setTabClearPressed() {
        // Clears the selection like setStopCookingView but never calls the change listener.
        selectedIndex = -1;
        if (tabMap != null && tabMap.size() > 0) {
            for (int i = 0; i < tabMap.size(); i++) {
                VeltaTraBaseView cookBaseView = tabMap.valueAt(i);
                if (!cookBaseView.isEnable()) continue;
                //取消选中状态
                cookBaseView.setSelected(false);
                //取消选中背景
                cookBaseView.setUnselectedBackground();
            }
        }

    }

    public void setTabEnable(boolean tabEnable) {
        this.isEnable = tabEnable;
        // Each item's view-enabled state becomes its own isEnable flag ANDed with the column flag.
        for (int i = 0; i < tabMap.size(); i++) {
            CookBaseView cookBaseView = tabMap.valueAt(i);
            cookBaseView.setEnabled(cookBaseView.isEnable() && isEnable);
        }

        // The selected item, if present and itself enabled, is then enabled again, so it stays
        // active while the column is off; taps still pass through controlClickListener, which
        // checks the column flag.
        if (selectedIndex != -1 && tabMap != null && tabMap.indexOfKey(selectedIndex) >= 0) {
            VeltaTraBaseView cookBaseView = tabMap.get(selectedIndex);
            if (cookBaseView == null || !cookBaseView.isEnable()) return;
            cookBaseView.setEnabled(true);
        }
    }

    /**
     * 设置相关Item的显示参数
     */
    public void setTabItemParam(CookBaseParams cookBaseParams) {
        for (int i = 0; i < tabMap.size(); i++) {
            CookBaseView cookBaseView = tabMap.valueAt(i);
            // Only the first item whose type matches gets the params; the loop stops there.
            if (cookBaseView.getCookViewType() == cookBaseParams.getType()) {
                cookBaseView.setCookParams(cookBaseParams);
                return;
            }
        }

    }

    public void setTemperatureItemAnimation(boolean startAnimation) {
        // Key 1 is the temperature tag; the instanceof test is also false when no item has that
        // key.
        if (tabMap.get(1) instanceof CookTemperatureView) {
            CookTemperatureView cookTemperatureView = (CookTemperatureView) tabMap.get(1);
            if (cookTemperatureView == null) return;
            if (startAnimation) {
                cookTemperatureView.startTemperatureCircleAnimation();
            } else {
                cookTemperatureView.stopTemperatureCircleAnimation();
            }

        }

    }

    public void setTimerViewEnableState(boolean canCook) {
        // Key 2 is the timer tag; setEnable runs only when the state actually changes.
        CookBaseView veltaTraView = getVeltaTraView(2);
        if (null != veltaTraView && veltaTraView.isEnable() != canCook) {
            veltaTraView.setEnable(canCook);
        }
    }

}
