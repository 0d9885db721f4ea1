/*
 * A popup menu that offers download, favourite and weekly-planner actions for one recipe. showMenu
 * and showMenuWithDetail store the recipe and relabel and show or hide the items from its
 * downloaded, favourite, media and factory flags. showMenu then places the menu as a bubble beside
 * the anchor, on whichever side has room, and showMenuWithDetail drops it under the anchor. A
 * click forwards a numeric action id with the stored recipe to the registered listener and then
 * dismisses the window.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.popview.BasePopupWindow;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.rx.RxHelper;

/**
 * RecipeMenuPopupWindow
 */
public class RecipeMenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Set by both show methods before updateMenuItems reads it, so it is null until the first show
     * call, and it is the entity passed back on clicks.
     */
    private RecyclerRecipeEntity recipeEntity;
    private OnRecipeMenuItemClickListener itemClickListener;
    private LinearLayout rootLayout;
    private LinearLayout downloadLayout;
    private LinearLayout favouriteLayout;
    private CommonTextView downloadText;
    private CommonTextView favouriteText;
    /**
     * Starts true and only showMenuWithDetail changes it; showMenu keeps whatever value the last
     * detail call left.
     */
    private boolean favouriteVisible = true;

    public RecipeMenuPopupWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected int getLayout() {
        return com.velronex.device.mc30.R.layout.layout_view_pop_window_recipe_menu;
    }

    @Override
    protected void initView(View view) {
        rootLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_menu_root);
        downloadLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_menu_ll_download);
        favouriteLayout = view.findViewById(
                com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_menu_ll_favourite
        );
        downloadText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_tv_download);
        favouriteText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_tv_favourite);
        final View weeklyPlannerLayout = view.findViewById(
                com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_menu_ll_weekly_planner
        );
        // This window is passed with the three item views, so their clicks reach onClick below.
        RxHelper.preventRepeatedClicks(
                this,
                new View[]{
                        downloadLayout,
                        favouriteLayout,
                        weeklyPlannerLayout
                }
        );
    }

    /**
     * Updates the menu items based on the current state of the selected recipe.
     */
    private void updateMenuItems() {
        // Set the text based on whether the recipe is downloaded
        downloadText.setText(
                recipeEntity.isDownloaded() ?
                context.getString(R.string.remove_video) :
                context.getString(R.string.get_video)
        );
        // Set the text based on whether the recipe is a favorite
        favouriteText.setText(
                recipeEntity.isFavorite() ?
                context.getString(R.string.remove_favourite) :
                context.getString(R.string.add_to_favourites)
        );

        // Set the selected state for each item
        downloadLayout.setSelected(recipeEntity.isDownloaded());
        // Driven by favouriteVisible, unlike the download item, whose visibility depends on the
        // recipe itself.
        favouriteLayout.setVisibility(favouriteVisible ? View.VISIBLE
                : View.GONE);
        favouriteLayout.setSelected(recipeEntity.isFavorite());

        // Show or hide the download button based on the recipe media and factory status
        boolean canDownload =
                "video".equalsIgnoreCase(recipeEntity.getMedia());
        // The literal comes first in the media check, so a null media just counts as not
        // downloadable.
        if (canDownload) {
            LogUtils.Stan(
                    "entity.isFactory() " +
                            recipeEntity.isFactory() +
                            " entity.isDownloaded() " +
                            recipeEntity.isDownloaded()
            );
        }
        // The download item is hidden when the media is not a video, or when a factory recipe is
        // already downloaded; a non-factory downloaded recipe still shows it, labelled as remove.
        if (!canDownload || (recipeEntity.isFactory() && recipeEntity.isDownloaded())) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showDetailPopup(View view) {
        final int leftOffset = 25;
        final int viewWidth = view.getWidth();
        final int width = getViewWidth();
        final int padding = ScreenUtils.dp2px(context, 4.0F);
        rootLayout.setBackgroundResource(R.drawable.lib_res_png_recipe_detail_popup);
        rootLayout.setPadding(
                padding,
                ScreenUtils.dp2px(context, 14.0F),
                padding,
                padding
        );
        // The x offset is in pixels: with an anchor 100 px wide and a popup 300 px wide it is 100
        // + 25 - 300 = -175, putting the popup's right edge 25 px past the anchor's right edge.
        showAsDropDown(view, viewWidth + leftOffset - width, 0);
    }

    /**
     * Shows the menu as a bubble next to the anchor view.
     *
     * @param view The view on which the popup window is anchored.
     */
    private void showBubblePopup(View view) {
        // Calculate view dimensions and screen dimensions
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // Measure the content view of the popup window
        getContentView().measure(0, 0);
        // Read after measure(0, 0), which measures the content with no size limit, so the offsets
        // below use its natural size.
        int popupWidth = getViewWidth();
        int popupHeight = getViewHeight();

        // Get the location of the view in the window
        int[] location = new int[2];
        // Window coordinates are compared with the full screen size, so both space checks assume
        // the window starts at the screen origin.
        view.getLocationInWindow(location);

        // Determine the appropriate offset for the popup window based on the available space
        int horizontalOffset;
        int verticalOffset;
        int leftPadding = ScreenUtils.dp2px(context, 4.0F);

        int rightPopupWidth = 25;
        // On an 800 px tall screen, with the anchor's top at 600 and a height of 50, 150 px remain
        // below; a 200 px popup fails the check and is shown above.
        if (screenHeight - location[1] - viewHeight > popupHeight) {
            // Enough space below the view
            if (screenWidth - location[0] - viewWidth > popupWidth) {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_top_left);
                horizontalOffset = -rightPopupWidth;
                verticalOffset = 0;
                int topPadding = ScreenUtils.dp2px(context, 14.0F);
                rootLayout.setPadding(leftPadding, topPadding, leftPadding, leftPadding);
            } else {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_top_right);
                // Right-aligns the popup with the anchor plus 25 px when the room to the anchor's
                // right is not larger than the popup width.
                horizontalOffset = viewWidth + rightPopupWidth - popupWidth;
                verticalOffset = 0;
                int topPadding = ScreenUtils.dp2px(context, 14.0F);
                rootLayout.setPadding(leftPadding, topPadding, leftPadding, leftPadding);
            }
        } else {
            // Not enough space below, so the popup is shown above the view
            if (screenWidth - location[0] - viewWidth > popupWidth) {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_bottom_left);
                horizontalOffset = -rightPopupWidth;
                // Lifts the popup from the anchor's bottom to above its top; in the example above,
                // -200 - 50 = -250.
                verticalOffset = -popupHeight - viewHeight;
                rootLayout.setPadding(leftPadding, leftPadding, leftPadding, ScreenUtils.dp2px(context, 14.0F));
            } else {
                rootLayout.setBackgroundResource(R.drawable.lib_res_png_bubble_bottom_right);
                horizontalOffset = viewWidth + rightPopupWidth - popupWidth;
                verticalOffset = -popupHeight - viewHeight;
                rootLayout.setPadding(leftPadding, leftPadding, leftPadding, ScreenUtils.dp2px(context, 14.0F));
            }
        }

        // Show the popup window anchored to the view with the calculated offsets
        showAsDropDown(view, horizontalOffset, verticalOffset);
    }


    /**
     * Sets the entity before updateMenuItems, which would fail on a null recipe.
     */
    public void showMenu(View view, RecyclerRecipeEntity entity) {
        this.recipeEntity = entity;
        updateMenuItems();

        showBubblePopup(view);
    }

    public void showMenuWithDetail(View view, RecyclerRecipeEntity entity, boolean isShowFavourite) {
        this.recipeEntity = entity;
        this.favouriteVisible = isShowFavourite;
        updateMenuItems();
        showDetailPopup(view);
    }

    public void setOnItemClickListener(OnRecipeMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void itemClick(int actionID) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(this.recipeEntity, actionID);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_menu_ll_download) {
            // Action ids 0, 1 and 2 mean download, favourite and weekly planner.
            itemClick(0);
        } else if (viewId == com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_menu_ll_favourite) {
            itemClick(1);
        } else if (viewId == com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_menu_ll_weekly_planner) {
            itemClick(2);
        }
        // Runs after the listener for every click, including ids that match no item.
        dismiss();
    }

    public interface OnRecipeMenuItemClickListener {

        void onItemClick(RecyclerRecipeEntity entity, int actionID);
    }
}
