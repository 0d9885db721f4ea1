/*
 * A popup menu for one weekly-planner entry, with change-date and remove actions. showMenuAt
 * stores the entry with its day and slot indexes and places the menu as a bubble beside the
 * anchor, choosing below or above and left- or right-aligned from the free space. A click passes
 * action 0 (change date) or 1 (remove) with the stored values to the listener, if one is set, and
 * then dismisses the window.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.popview.BasePopupWindow;
import com.dalrodor.library.util.ScreenUtils;

/**
 * WeeklyPlannerMenuPopupWindow
 */
public class WeeklyPlannerMenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private WeeklyPlannerRecipeValidEntity plannerRecipe;
    private int dayIndex;
    private int slotIndex;
    private OnWeeklyPlannerMenuClickListener itemClickListener;
    private LinearLayout rootLayout;

    public WeeklyPlannerMenuPopupWindow(Context context) {
        // Both dimensions are wrap-content, so the size used for placement comes from measuring
        // the content.
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayout() {
        return com.velronex.device.mc30.R.layout.layout_view_pop_window_weekly_planner_recipe_menu;
    }

    @Override
    protected void initView(View view) {
        rootLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_weekly_planner_recipe_menu_ll_root);
        view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_weekly_planner_recipe_menu_ll_change_date).setOnClickListener(this);
        view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_weekly_planner_recipe_menu_ll_remove).setOnClickListener(this);
    }

    private void showPlannerMenuPopup(View view) {
        // Calculate view dimensions and screen dimensions
        int smallOffset = 30; // DP
        // Unlike the 25 px raw offset in the recipe menu, this offset is converted from dp; at a
        // density of 2 it is 60 px.
        int leftOffset = ScreenUtils.dp2px(context, smallOffset);

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // Measure the content view of the popup window
        getContentView().measure(0, 0);
        // Read after the unbounded measure above, so these are the content's natural sizes.
        int popupWidth = getViewWidth();
        int popupHeight = getViewHeight();

        // Get the location of the view in the window
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Determine the appropriate offset for the popup window based on the available space
        int horizontalOffset;
        int verticalOffset;
        int padding = ScreenUtils.dp2px(context, 4.0F);

        // Shown below only when the space under the anchor is strictly larger than the popup
        // height; otherwise it goes above.
        if (screenHeight - location[1] - viewHeight > popupHeight) {
            // Enough space below the view
            if (screenWidth - location[0] - viewWidth > popupWidth) {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_top_left);
                horizontalOffset = -leftOffset;
                verticalOffset = 0;
            } else {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_top_right);
                // Right-aligns the popup with the anchor's right edge, overhanging it by
                // leftOffset.
                horizontalOffset = viewWidth + leftOffset - popupWidth;
                verticalOffset = 0;
            }
            // In both below cases the 14dp padding is on top; in both above cases it moves to the
            // bottom.
            rootLayout.setPadding(padding, ScreenUtils.dp2px(context, 14.0F), padding, padding);
        } else {
            // Not enough space below, so the popup is shown above the view
            if (screenWidth - location[0] - viewWidth > popupWidth) {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_bottom_left);
                horizontalOffset = -leftOffset;
                // Moves the popup up by its own height plus the anchor height, so its bottom meets
                // the anchor's top.
                verticalOffset = -popupHeight - viewHeight;
            } else {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_bottom_right);
                horizontalOffset = viewWidth + leftOffset - popupWidth;
                verticalOffset = -popupHeight - viewHeight;
            }
            rootLayout.setPadding(padding, padding, padding, ScreenUtils.dp2px(context, 14.0F));
        }

        // Show the popup window anchored to the view with the calculated offsets
        showAsDropDown(view, horizontalOffset, verticalOffset);
    }

    /**
     * Keeps the entry and indexes so onClick can return them unchanged, even after later calls
     * replace them.
     */
    public void showMenuAt(View view, WeeklyPlannerRecipeValidEntity plannerRecipe, int dayIndex, int slotIndex) {
        this.plannerRecipe = plannerRecipe;
        this.dayIndex = dayIndex;
        this.slotIndex = slotIndex;
        showPlannerMenuPopup(view);
    }

    public void setOnPlannerMenuClickListener(OnWeeklyPlannerMenuClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.velronex.device.mc30.R.id.layout_view_pop_window_weekly_planner_recipe_menu_ll_change_date) {
            if (itemClickListener != null) {
                itemClickListener.onPlannerMenuClick(0, plannerRecipe, dayIndex, slotIndex);
            }
        } else if (v.getId() == com.velronex.device.mc30.R.id.layout_view_pop_window_weekly_planner_recipe_menu_ll_remove) {
            if (itemClickListener != null) {
                itemClickListener.onPlannerMenuClick(1, plannerRecipe, dayIndex, slotIndex);
            }
        }
        // Dismisses after every click, whether or not a listener is set.
        dismiss();
    }

    public interface OnWeeklyPlannerMenuClickListener {

        void onPlannerMenuClick(int actionId, WeeklyPlannerRecipeValidEntity plannerRecipe, int dayIndex, int slotIndex);
    }
}
