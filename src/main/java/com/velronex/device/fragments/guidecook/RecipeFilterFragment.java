/*
 * Builds a full-screen recipe filter sheet whose checkbox groups (meal type, ingredient, level,
 * rating), time range bar and video-only box are restored from, and written back to, static fields
 * in AppConstants. bindContentView looks up the views and then creates a RecipeFilterPresenter,
 * handing it this fragment as its FilterView. The show...Filters callbacks rebuild each group and
 * pre-check boxes whose entity is already in the matching AppConstants list. The range bar writes
 * its bounds to AppConstants as it moves, Apply copies the checked boxes into new lists and opens
 * screen 302, and Close and Clear all empty stored selections.
 */
package com.velronex.device.fragments.guidecook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.audio.CookingSoundPlayer;
import app.device.core.config.AppConstants;
import app.download.LocalDataManager;
import app.download.RecipeResourceDownloader;

import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.presenter.FilterView;
import com.velronex.device.fragments.guidecook.presenter.RecipeFilterPresenter;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.seekbar.RangeSeekBar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.button.ShowMoreButton;
import com.dalrodor.library.device.widget.checkbox.FilterCheckBox;
import com.dalrodor.library.device.widget.flowlayout.SimpleFlowLayout;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter Fragment class
 */
public class RecipeFilterFragment extends BaseFragment implements FilterView {
    private NestedScrollView scrollView;
    private ShadowLayout shadowLayout;
    private View titleBackground;
    private ImageView closeImage;
    private RangeSeekBar timeRangeBar;
    private ShowMoreButton mealTypeShowMore;
    private ShowMoreButton ingredientsShowMore;
    private CommonTextView clearAllButton;
    private CommonTextView applyButton;
    private SimpleFlowLayout mealTypeFlowLayout;
    private TextView timeStartText;
    private TextView timeEndText;
    private SimpleFlowLayout ingredientFlowLayout;
    private LinearLayout levelLayout;
    private FilterCheckBox mediaCheckBox;
    private LinearLayout ratingLayout;
    private RecipeFilterPresenter filterPresenter;
    private int scrollThreshold;
    /**
     * Shared by the close image and both bottom buttons. Each click first calls reset on a
     * CookingSoundPlayer for the context and then dispatches on the view id; any other id falls to
     * default and does nothing.
     */
    private final View.OnClickListener clickListener = v -> {
        CookingSoundPlayer.create(context).reset();
        switch (v.getId()) {
            case R.id.fragment_recipe_filter_img_close:
                closeFilter();
                break;
            case R.id.fragment_recipe_filter_btn_clear_all:
                resetFilters();
                break;
            case R.id.fragment_recipe_filter_btn_apply:
                applyFilters();
                break;
            default:
                break;
        }
    };

    private void initScrollListener() {
        // The title fade completes over 120 dp of scrolling, converted to pixels for the device;
        // at a density of 3, for example, the threshold is 360 px.
        scrollThreshold = ScreenUtils.dp2px(context, 120.0f);
        scrollView.setOnScrollChangeListener(
            (NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldX, oldY) -> {
                    // Alpha grows linearly with the scroll offset: with a 360 px threshold,
                    // scrollY 180 gives 0.5 and scrollY 720 gives 2.0, which the next line caps at
                    // 0.96 so the title background never becomes fully opaque.
                    float alpha = scrollY * 1.0f / scrollThreshold;
                    float maxAlpha = Math.min(0.96f, alpha);
                    titleBackground.setAlpha(maxAlpha);

                    // The shadow appears only once the title background is at least half opaque,
                    // and then follows the same alpha; below that it stays hidden, so a barely
                    // tinted title shows no shadow edge.
                    if (titleBackground.getAlpha() >= 0.5) {
                        shadowLayout.setAlpha(maxAlpha);
                    } else {
                        shadowLayout.setAlpha(0);
                    }
                });
    }

    /**
     * Bound to Clear all. Unchecks every FilterCheckBox in the four groups and the media box,
     * returns the range bar and its labels to their full span, then clears the AppConstants fields
     * below; the sheet stays open.
     */
    private void resetFilters() {
        resetGroup(mealTypeFlowLayout);
        resetGroup(ingredientFlowLayout);
        resetGroup(levelLayout);
        resetGroup(ratingLayout);

        mediaCheckBox.resetViewStatus(false);

        timeRangeBar.reset();
        // showTimeRange puts the labels back to the first and last duration texts so they match
        // the reset bar.
        showTimeRange();

        AppConstants.minDurationFilter = null;
        AppConstants.maxDurationFilter = null;
        AppConstants.categoryFilters.clear();
        AppConstants.ingredientFilters.clear();
        AppConstants.complexityFilters.clear();
        AppConstants.videoOnly = false;
    }

    /**
     * Leaves the filter screen with a slide-out-to-bottom animation and drops the selections kept
     * so far; AppConstants.videoOnly is left as it is.
     */
    private void closeFilter() {
        presenter.goBackWithAnimation(0, com.dalrodor.library.auth.R.anim.lib_res_anim_dialog_out_to_bottom);
        AppConstants.categoryFilters.clear();
        AppConstants.ingredientFilters.clear();
        AppConstants.complexityFilters.clear();
        AppConstants.ratingFilters.clear();
        AppConstants.minDurationFilter = null;
        AppConstants.maxDurationFilter = null;
    }

    /**
     * The presenter gets this fragment as its FilterView, then three requests are made with the
     * current language and one without; the groups are rebuilt whenever the presenter calls the
     * show...Filters methods.
     */
    private void initPresenter() {
        filterPresenter = new RecipeFilterPresenter(this);
        filterPresenter.filterByRegion(LocalDataManager.getInstance().getLanguage());
        filterPresenter.filterByKeyword(LocalDataManager.getInstance().getLanguage());
        filterPresenter.filterByCategory(LocalDataManager.getInstance().getLanguage());
        filterPresenter.loadCategoryFilters();
    }

    /**
     * Bound to Apply. Each list is replaced by a new one built only from the boxes checked right
     * now, so a stored entry with no checked box is dropped; the screen with id 302 is then
     * opened.
     */
    private void applyFilters() {
        AppConstants.categoryFilters = collectSelected(mealTypeFlowLayout);
        AppConstants.ingredientFilters = collectSelected(ingredientFlowLayout);
        AppConstants.complexityFilters = collectSelected(levelLayout);
        AppConstants.ratingFilters = collectSelected(ratingLayout);
        // The time range is not collected here; the range listener already wrote AppConstants.minDurationFilter
        // and AppConstants.maxDurationFilter while the bar was being dragged.
        AppConstants.videoOnly = mediaCheckBox.isSelected();

        presenter.openFragmentById(302, null, true);
    }

    /**
     * Labels are read from the duration map using key 1 for the start and the key equal to the map
     * size for the end; with keys 1 to 6, for example, the labels come from entries 1 and 6.
     */
    private void showTimeRange() {
        timeStartText.setText(LocalDataManager.getInstance().getFilterEntities().get(1).getText());
        timeEndText.setText(
                LocalDataManager.getInstance()
                        .getFilterEntities()
                        .get(LocalDataManager.getInstance().getFilterEntities().size())
                        .getText());
    }

    /**
     * Only FilterCheckBox children are unchecked; any other child view is left alone, and an empty
     * group does nothing.
     */
    private void resetGroup(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof FilterCheckBox) {
                ((FilterCheckBox) child).resetViewStatus(false);
            }
        }
    }

    /**
     * Every rating box except the one whose id equals excludeId is checked when its id is greater
     * than excludeId and unchecked otherwise: with ids 1 to 5 and excludeId 3, boxes 4 and 5 end
     * checked, 1 and 2 unchecked, and box 3 is left as it was.
     */
    void resetRatingBoxes(boolean state, Long excludeId) {
        for (int i = 0, count = ratingLayout.getChildCount(); i < count; i++) {
            View child = ratingLayout.getChildAt(i);
            if (child instanceof FilterCheckBox) {
                FilterCheckBox cb = (FilterCheckBox) child;
                if (cb.getItemId() != excludeId) {
                    cb.resetViewStatus(cb.getItemId() > excludeId);
                }
            }
        }
    }

    /**
     * Copies only the id and button text of each checked FilterCheckBox, in child order, into new
     * RecipeFilterEntity objects. An empty group yields an empty list, never null. The
     * show...Filters methods later test these lists with contains, so whether a box is restored as
     * checked depends on how RecipeFilterEntity compares these copies with the presenter's
     * entities.
     */
    private List<RecipeFilterEntity> collectSelected(ViewGroup group) {
        List<RecipeFilterEntity> list = new ArrayList<>();
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof FilterCheckBox && child.isSelected()) {
                RecipeFilterEntity e = new RecipeFilterEntity();
                e.setCategoryId(((FilterCheckBox) child).getItemId());
                e.setText(((FilterCheckBox) child).getButtonText());
                list.add(e);
            }
        }
        return list;
    }

    private void initIngredientFlow(View view) {
        ingredientFlowLayout =
                (SimpleFlowLayout)
                        view.findViewById(R.id.lib_widget_view_recipe_filter_ingredient_item);
        // 0 is View.VISIBLE. Each show-more button appears only once its flow layout calls the
        // lines listener, and the listener reads the button field at call time, so initShowMore
        // must have run by then.
        ingredientFlowLayout.setOnLinesListener(() -> ingredientsShowMore.setVisibility(0));
    }

    private void initLevelLayout(View view) {
        levelLayout = view.findViewById(R.id.fragment_recipe_filter_ll_level);
    }

    private void initMealTypeFlow(View view) {
        mealTypeFlowLayout =
                (SimpleFlowLayout)
                        view.findViewById(R.id.fragment_recipe_filter_meal_type_flow_layout);
        mealTypeFlowLayout.setOnLinesListener(() -> mealTypeShowMore.setVisibility(0));
    }

    private void initMediaCheckBox(View view) {
        mediaCheckBox = view.findViewById(R.id.fragment_recipe_filter_cb_media);
        // The box starts in the stored video-only state, so reopening the sheet keeps that choice.
        mediaCheckBox.resetViewStatus(AppConstants.videoOnly);
    }

    private void initButtons(View view) {
        clearAllButton = view.findViewById(R.id.fragment_recipe_filter_btn_clear_all);
        clearAllButton.setScaleClickListener(clickListener);
        applyButton = view.findViewById(R.id.fragment_recipe_filter_btn_apply);
        applyButton.setScaleClickListener(clickListener);
    }

    private void initTimeRangeBar(View view) {
        timeRangeBar = view.findViewById(R.id.fragment_recipe_filter_range_seek_bar);
        // A previous range is restored only when both bounds are stored and the lower one has a
        // positive id.
        if (AppConstants.minDurationFilter != null
                && AppConstants.maxDurationFilter != null
                && AppConstants.minDurationFilter.getCategoryId() > 0L) {
            int startIndex = 0;
            int endIndex = 0;
            // Searches the duration map for the keys whose entries carry the stored ids. An id
            // that is not found leaves its index at 0, which the check below treats as a miss, so
            // this relies on map keys being above 0.
            for (Integer integer : LocalDataManager.getInstance().getFilterEntities().keySet()) {
                if (LocalDataManager.getInstance().getFilterEntities().get(integer).getCategoryId()
                        == AppConstants.minDurationFilter.getCategoryId()) {
                    startIndex = integer;
                }

                if (LocalDataManager.getInstance().getFilterEntities().get(integer).getCategoryId()
                        == AppConstants.maxDurationFilter.getCategoryId()) {
                    endIndex = integer;
                }
            }

            if (startIndex > 0 && endIndex > 0) {
                // The upper thumb is placed at the end key plus getCellsPlaceHolder(): a start key
                // of 2, an end key of 5 and a placeholder of 1 give setValue(2, 6).
                timeRangeBar.setValue(startIndex, endIndex + timeRangeBar.getCellsPlaceHolder());
                timeStartText.setText(LocalDataManager.getInstance().getFilterEntities().get(startIndex).getText());
                timeEndText.setText(LocalDataManager.getInstance().getFilterEntities().get(endIndex).getText());
            }
        }
        timeRangeBar.setOnRangeChangedListener(
                (rangeBar, min, max) -> {
                    // When both thumbs sit at the bar's ends, the stored bounds are cleared first;
                    // the lookups below can set them again if those end positions are keys in the
                    // map.
                    if (min == rangeBar.getMin() && max == rangeBar.getMax()) {
                        AppConstants.minDurationFilter = null;
                        AppConstants.maxDurationFilter = null;
                    }
                    // Thumb values are truncated to ints before they are used as map keys, so 3.7
                    // reads key 3. A position with no entry leaves that label and its stored bound
                    // unchanged.
                    int minInt = (int) min;
                    int maxInt = (int) max;
                    if (LocalDataManager.getInstance().getFilterEntities().containsKey(minInt)) {
                        timeStartText.setText(LocalDataManager.getInstance().getFilterEntities().get(minInt).getText());
                        AppConstants.minDurationFilter = LocalDataManager.getInstance().getFilterEntities().get(minInt);
                    }
                    if (LocalDataManager.getInstance().getFilterEntities().containsKey(maxInt)) {
                        timeEndText.setText(LocalDataManager.getInstance().getFilterEntities().get(maxInt).getText());
                        AppConstants.maxDurationFilter = LocalDataManager.getInstance().getFilterEntities().get(maxInt);
                    }
                });
    }

    private void initRatingLayout(View view) {
        ratingLayout = view.findViewById(R.id.fragment_recipe_filter_ll_rating);
    }

    private void initShowMore(View view) {
        mealTypeShowMore =
                (ShowMoreButton)
                        view.findViewById(R.id.fragment_recipe_filter_meal_type_show_more);
        // isNormal asks the flow layout for switchLines(1) and isSelect passes -1; the ingredient
        // button below uses the same pairing.
        mealTypeShowMore.setOnClickShow(
                new ShowMoreButton.OnClickShow() {
                    @Override
                    public void isNormal() {
                        mealTypeFlowLayout.switchLines(1);
                    }

                    @Override
                    public void isSelect() {
                        mealTypeFlowLayout.switchLines(-1);
                    }
                });
        ingredientsShowMore =
                (ShowMoreButton)
                        view.findViewById(R.id.fragment_recipe_filter_ingredients_show_more);
        ingredientsShowMore.setOnClickShow(
                new ShowMoreButton.OnClickShow() {
                    @Override
                    public void isNormal() {
                        ingredientFlowLayout.switchLines(1);
                    }

                    @Override
                    public void isSelect() {
                        ingredientFlowLayout.switchLines(-1);
                    }
                });
    }

    private void initTimeViews(View view) {
        timeStartText = view.findViewById(R.id.fragment_recipe_filter_tv_time_start);
        timeEndText = view.findViewById(R.id.fragment_recipe_filter_tv_time_end);

        // With no duration entries loaded, the labels keep their layout text and showTimeRange
        // makes no lookups on an empty map.
        if (LocalDataManager.getInstance().getFilterEntities().isEmpty()) {
            return;
        }
        showTimeRange();
    }

    private void initViews(View view) {
        scrollView = view.findViewById(R.id.fragment_recipe_filter_scrollView);
        shadowLayout = view.findViewById(R.id.fragment_recipe_filter_shadow_layout);
        titleBackground = view.findViewById(R.id.fragment_recipe_filter_fl_title_bg);
        closeImage = view.findViewById(R.id.fragment_recipe_filter_img_close);
        closeImage.setOnClickListener(clickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recipe_filter;
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return true;
    }

    @Override
    protected void bindContentView(View contentView) {
        // Order matters: the time labels are found before initTimeRangeBar writes restored texts
        // into them, the show-more buttons before the flow layouts whose listeners show them, and
        // every group before initPresenter, because the show...Filters callbacks dereference those
        // layout fields.
        initViews(contentView);
        initTimeViews(contentView);
        initTimeRangeBar(contentView);
        initShowMore(contentView);
        initMealTypeFlow(contentView);
        initIngredientFlow(contentView);
        initLevelLayout(contentView);
        initRatingLayout(contentView);
        initMediaCheckBox(contentView);
        initButtons(contentView);
        initPresenter();
        initScrollListener();
    }

    @Override
    public void showCuisineFilters(List<RecipeFilterEntity> list) {
        // post queues the rebuild on the UI thread. Old children are removed first, so each
        // callback replaces the meal-type boxes rather than adding to them, and boxes whose entity
        // is already in categoryFilters start checked.
        mealTypeFlowLayout.post(
                () -> {
                    mealTypeFlowLayout.removeAllViews();
                    for (RecipeFilterEntity item : list) {
                        FilterCheckBox v = new FilterCheckBox(context);
                        v.setViewType(0);
                        v.setTextString(item.getText());
                        v.setItemId(item.getCategoryId());
                        if (AppConstants.categoryFilters != null && AppConstants.categoryFilters.contains(item)) {
                            v.resetViewStatus(true);
                        }
                        mealTypeFlowLayout.addView(v);
                    }
                });
    }

    @Override
    public void showDietFilters(List<RecipeFilterEntity> list) {
        // Rating boxes use view type 2, and each gets a RecipeFilterCheckListener holding this
        // fragment and that box; entries already in ratingFilters start checked.
        ratingLayout.post(
                () -> {
                    ratingLayout.removeAllViews();
                    for (RecipeFilterEntity item : list) {
                        FilterCheckBox v = new FilterCheckBox(context);
                        v.setItemId(item.getCategoryId());
                        v.setViewType(2);
                        v.setTextString(item.getText());
                        v.setOnFilterCheckBoxClickListener(new RecipeFilterCheckListener(this, v));
                        if (AppConstants.ratingFilters != null && AppConstants.ratingFilters.contains(item)) {
                            v.resetViewStatus(true);
                        }
                        ratingLayout.addView(v);
                    }
                });
    }

    @Override
    public void showTasteFilters(List<RecipeFilterEntity> list) {
        // Taste results are shown as the ingredient boxes.
        addIngredientChecks(list);
    }

    @Override
    public void showCategoryFilters(List<RecipeFilterEntity> list) {
        // Unlike the other groups, this does not remove existing children first, so a second
        // callback appends another set.
        levelLayout.post(
                () -> {
                    for (RecipeFilterEntity item : list) {
                        FilterCheckBox v = new FilterCheckBox(context);
                        v.setViewType(0);
                        v.setTextString(item.getText());
                        v.setItemId(item.getCategoryId());
                        if(AppConstants.complexityFilters != null && AppConstants.complexityFilters.contains(item)) {
                            v.resetViewStatus(true);
                        }
                        levelLayout.addView(v);
                    }
                });
    }

    protected void addIngredientChecks(List<RecipeFilterEntity> list) {
        ingredientFlowLayout.post(
                () -> {
                    ingredientFlowLayout.removeAllViews();
                    for (RecipeFilterEntity item : list) {
                        FilterCheckBox v = new FilterCheckBox(context);
                        v.setViewType(1);
                        v.setTextString(item.getText());
                        v.setItemId(item.getCategoryId());
                        // Ingredient boxes use view type 1 and take their image from
                        // RecipeResourceDownloader for the entity; entries already in
                        // ingredientFilters start checked.
                        v.setImgBgRes(
                                RecipeResourceDownloader.getInstance().getFilterDrawable(item));
                        if (AppConstants.ingredientFilters != null && AppConstants.ingredientFilters.contains(item)) {
                            v.resetViewStatus(true);
                        }
                        ingredientFlowLayout.addView(v);
                    }
                });
    }
}
