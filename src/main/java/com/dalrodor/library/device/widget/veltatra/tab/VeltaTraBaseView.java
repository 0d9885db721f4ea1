/*
 * Common base for the cooking control items. Each subclass supplies a layout and, in initViews,
 * fills the shared root, icon, title, arrow, background and shadow fields. Selection is shown
 * through the arrow's visibility and the shadow colour. Touches are dispatched only while they
 * fall inside the item's on-screen bounds. A finger lift on an enabled item reports a click to the
 * OnControlClickListener that the tab column sets.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.CookBaseView;
import com.dalrodor.library.device.widget.veltatra.OnControlClickListener;

/**
 * 烹饪 包括(温度/计时/速度/旋转) 最外层父视图
 * 包含了所有的通用视图抽出
 */
public abstract class VeltaTraBaseView extends CookBaseView {

    //根布局
    protected RelativeLayout root;
    //图标
    protected ImageView imgIcon;
    //标题
    protected CommonTextView tvTitle;

    //箭头
    protected ImageView imgArrow;

    protected ConstraintLayout bg;

    protected ShadowLayout shadowLayout;
    //控制的按钮监听器
    protected OnControlClickListener controlClickListener;


    public VeltaTraBaseView(Context context) {
        super(context);
    }

    public VeltaTraBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VeltaTraBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VeltaTraBaseView(Context context, boolean enable, int cookViewType) {
        super(context, enable);
        // Only this constructor records a given cook view type; the others leave the type to the
        // base or the subclass.
        this.cookViewType = cookViewType;
    }

    public VeltaTraBaseView(Context context, boolean enable) {
        super(context, enable);
    }


    /**
     * Set control button click listener.
     *
     * @param controlClickListener OnControlClickListener
     */
    public void setControlClickListener(OnControlClickListener controlClickListener) {
        this.controlClickListener = controlClickListener;
    }

    /**
     * Is show shadow effect.
     *
     * @param show if show shadow.
     */
    public void isShowShadowEffect(boolean show) {
        // Needs shadowLayout from the subclass's initViews; the background and arrow methods below
        // likewise need bg, imgArrow and shadowLayout.
        shadowLayout.showShadow(show);
    }

    public void setBgNoSelectedEffect() {
        bg.setBackground(ContextCompat.getDrawable(context, R.drawable.lib_res_selector_normal_white_press_gradient_red_no_selected_status_corner_15));
    }

    public void setSelectedBackground() {
        imgArrow.setVisibility(View.VISIBLE);
        shadowLayout.setShadowColor(ContextCompat.getColor(context, R.color.lib_res_color_common_shadow_red));
    }

    public void setUnselectedBackground() {
        // INVISIBLE keeps the arrow's space, so selecting and clearing an item do not shift the
        // layout.
        imgArrow.setVisibility(View.INVISIBLE);
        shadowLayout.setShadowColor(ContextCompat.getColor(context, R.color.lib_res_color_gray_33b7b7b7));
    }


    @Override
    public void initStateEffect() {
        // Skipped until initViews has found bg; after that, the item and its background both
        // follow isEnable.
        if (bg != null) {
            setEnabled(isEnable());
            bg.setEnabled(isEnable());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once a finger moves outside the item, later events are not passed on, so a lift outside
        // never reaches onTouchEvent and no click is sent.
        if (isTouchPointInView(this, (int) ev.getRawX(), (int) ev.getRawY())) {
            // 分发事件
            return super.dispatchTouchEvent(ev);
        } else
            return false;
    }

    /**
     * 判断[当前点击的坐标]是否在[指定View内]
     *
     * @param view
     * @param x    x轴坐标值
     * @param y    y轴坐标值
     * @return true/false
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // 获取view距离屏幕左边和顶边的距离
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Uses the measured size, and the edges are inclusive: an item 100 px wide at left 20
        // accepts x from 20 to 120.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }

    private boolean isDown;


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isDown = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isDown = false;
            // A click is reported only on ACTION_UP, and only for an enabled item that has a
            // listener set.
            if (controlClickListener != null && isEnable())
                controlClickListener.click(this);
        }


        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private boolean isLongPressed(long pressedTime, long currentTime, long longPressedMillion) {
        return currentTime - pressedTime >= longPressedMillion;
    }


}
