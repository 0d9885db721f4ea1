/*
 * Lists the recipes for the filters kept in AppConstants and shows one removable chip per active
 * filter in a row above the list. bindContentView sets up the sort pop-up and the list, runs a
 * FilteredRecipeQuery off the main thread and builds the chips. Tapping a chip drops that filter
 * from the stored state and either reloads the list or, once the row is empty, opens screen 300.
 * The filter area opens screen 301, and each time this fragment becomes visible again it reloads
 * the list and rebuilds every chip from AppConstants.
 */
package com.velronex.device.fragments.guidecook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.audio.CookingSoundPlayer;
import app.device.core.config.AppConstants;
import app.download.LocalDataManager;
import app.navigation.FragmentRouter;
import app.recipe.download.RecipeTaskView;
import app.recipe.query.FilteredRecipeQuery;

import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.fragments.base.RecipeProcessFragment;
import com.velronex.device.interfaces.OnGuidedCookingListener;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeRecyclerView;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.button.FilterCornerButton;
import com.dalrodor.library.device.widget.popview.RecipeFilterPopUpView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.utils.UserManager;


import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Filter Result Fragment class
 */
public class RecipeFilterResultFragment extends RecipeProcessFragment implements OnGuidedCookingListener.RecipeDataListener {
    private RecipeRecyclerView recipeRecyclerView;
    private LinearLayout filterButtonLayout;
    private LinearLayout filterLayout;
    private LinearLayout sortingLayout;
    /**
     * Optional meal type passed in the arguments under key_recipe_meal_type; when it is set, it
     * becomes the title and gets its own chip.
     */
    private RecipeFilterEntity mealType;
    private RecipeFilterPopUpView filterPopUp; // Filter pop-up view
    private CommonTextView noResultText;
    /**
     * The filter area opens screen 301, sliding in from the bottom while this screen fades out;
     * the sorting area shows the sort pop-up anchored to itself. Any other id is ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_guided_cook_home_ll_filter:
                    presenter.openFragmentWithAnimation(FragmentRouter.findOrCreateFragment(presenter, null, 301),
                            com.dalrodor.library.auth.R.anim.lib_res_anim_dialog_in_from_bottom,
                            com.dalrodor.library.auth.R.anim.lib_res_anim_alpha_out, true);
                    break;
                case R.id.fragment_guided_cook_home_ll_sorting:
                    showFilterPopUp(sortingLayout);
                    break;
            }
        }
    };

    /**
     * Empties every filter field this screen reads, ratings and the video flag included, so the
     * next filter session starts blank.
     */
    private void clearFilterState() {
        AppConstants.categoryFilters.clear();
        AppConstants.ingredientFilters.clear();
        AppConstants.minDurationFilter = null;
        AppConstants.maxDurationFilter  = null;
        AppConstants.complexityFilters.clear();
        AppConstants.ratingFilters.clear();
        AppConstants.videoOnly = false;
    }

    private void addIngredientButtons() {
        if (AppConstants.ingredientFilters.isEmpty()) {
            return;
        }
        // Adds one chip per stored ingredient. Each click removes that entity from the shared list
        // and the chip from the row, then lets onFilterChanged reload or leave; levels and meal
        // types use the same pattern.
        for (RecipeFilterEntity entity : AppConstants.ingredientFilters) {
            FilterCornerButton corner = new FilterCornerButton(context);
            corner.setText(entity.getText());
            corner.setOnClickListener(v -> {
                AppConstants.ingredientFilters.remove(entity);
                filterButtonLayout.removeView(corner);
                onFilterChanged();
            });
            addButton(corner);
        }
    }

    private void addLevelButtons() {
        if (AppConstants.complexityFilters.isEmpty()) {
            return;
        }
        for (RecipeFilterEntity entity : AppConstants.complexityFilters) {
            FilterCornerButton corner = new FilterCornerButton(context);
            corner.setText(entity.getText());
            corner.setOnClickListener(v -> {
                AppConstants.complexityFilters.remove(entity);
                filterButtonLayout.removeView(corner);
                onFilterChanged();
            });
            addButton(corner);
        }
    }

    /**
     * Removing this chip only takes it off the row. mealType stays set, so the title keeps its
     * text and the next rebuild in onHiddenChanged adds the chip again.
     */
    private void addSelectedMealTypeButton() {
        if (mealType == null) {
            return;
        }
        FilterCornerButton corner = new FilterCornerButton(context);
        corner.setText(mealType.getText());
        corner.setOnClickListener(v -> {
            filterButtonLayout.removeView(corner);
            onFilterChanged();
        });
        addButton(corner);
    }

    private void addMealTypeButtons() {
        if (AppConstants.categoryFilters.isEmpty()) {
            return;
        }
        for (RecipeFilterEntity entity : AppConstants.categoryFilters) {
            FilterCornerButton corner = new FilterCornerButton(context);
            corner.setText(entity.getText());
            corner.setOnClickListener(v -> {
                AppConstants.categoryFilters.remove(entity);
                filterButtonLayout.removeView(corner);
                onFilterChanged();
            });
            addButton(corner);
        }
    }

    private void addVideoButton() {
        if (!AppConstants.videoOnly) {
            return;
        }
        FilterCornerButton corner = new FilterCornerButton(context);
        corner.setText(getStringIfAdded(com.dalrodor.library.auth.R.string.video_recipe));
        corner.setOnClickListener(v -> {
            AppConstants.videoOnly = false;
            filterButtonLayout.removeView(corner);
            onFilterChanged();
        });
        addButton(corner);
    }

    private void initFilterPopUp() {
        filterPopUp = new RecipeFilterPopUpView(
                context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The pop-up starts on the list type stored by LocalDataManager. Choosing an item reloads
        // the list with the pop-up's selected index and then closes the pop-up; the passed type is
        // not read.
        filterPopUp.setSelected(LocalDataManager.getInstance().getListType());
        filterPopUp.setOnItemClickListener(type -> {
            loadRecipes();
            filterPopUp.dismiss();
        });
    }

    /**
     * All ratings share one chip, so removing it clears the whole rating list.
     */
    private void removeRatingButton(FilterCornerButton corner) {
        if (AppConstants.ratingFilters != null) {
            AppConstants.ratingFilters.clear();
        }
        filterButtonLayout.removeView(corner);
        onFilterChanged();
    }

    private void addTimeRangeButton() {
        if (AppConstants.minDurationFilter == null || AppConstants.maxDurationFilter == null) {
            return;
        }
        // A range chip needs both bounds with non-empty text, and its label joins them; bound
        // texts 10 and 30, for example, give "10 - 30".
        if (TextUtils.isEmpty(AppConstants.minDurationFilter.getText()) || TextUtils.isEmpty(AppConstants.maxDurationFilter.getText())) {
            return;
        }
        FilterCornerButton corner = new FilterCornerButton(context);
        corner.setText(AppConstants.minDurationFilter.getText() + " - " + AppConstants.maxDurationFilter.getText());
        corner.setOnClickListener(
            v -> {
                AppConstants.minDurationFilter = null;
                AppConstants.maxDurationFilter = null;
                filterButtonLayout.removeView(corner);
                onFilterChanged();
            });
        addButton(corner);
    }

    private void addButton(FilterCornerButton corner) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first chip gets no margin and each later one a 10 px left margin, so gaps appear
        // only between chips.
        if (filterButtonLayout.getChildCount() > 0) {
            params.setMargins(10, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        corner.setLayoutParams(params);
        filterButtonLayout.addView(corner);
    }

    private void addRatingButtons() {
        if (AppConstants.ratingFilters.isEmpty()) {
            return;
        }
        FilterCornerButton ratingBtn = new FilterCornerButton(context);
        ratingBtn.setStarVisible(true);
        String text;
        // One chip covers every selected rating and is labelled with the first and last entries in
        // list order: a single entry "4" gives "4", while entries "3", "4" and "5" give "3-5".
        if (AppConstants.ratingFilters.size() == 1) {
            text = AppConstants.ratingFilters.get(0).getText();
        } else {
            text = AppConstants.ratingFilters.get(0).getText() + "-" + AppConstants.ratingFilters.get(AppConstants.ratingFilters.size() - 1).getText();
        }
        ratingBtn.setText(text);
        ratingBtn.setOnClickListener(v -> {
                    removeRatingButton(ratingBtn);
                });
        addButton(ratingBtn);
    }

    private void showFilterPopUp(View anchor) {
        filterPopUp.show(anchor);
    }

    private void initRecipeList() {
        // The recycler is registered with the RecipeProcessFragment base as its recipe list, and
        // checking an item passes that recipe to loadRecipe.
        addRecipeList((RecipeTaskView) recipeRecyclerView);
        recipeRecyclerView.setOnRecipeCheckListener(
            (OnItemCheckListener<RecyclerRecipeEntity>) (position, checked, entity) -> {
                loadRecipe(entity);
            });
    }

    /**
     * Chips are added in this order, so left to right the row shows meal types, ingredients, time,
     * levels, the passed meal type, video and rating. Callers empty filterButtonLayout first, as
     * onHiddenChanged does, since each call only adds chips.
     */
    private void refreshFilterButtons() {
        addMealTypeButtons();
        addIngredientButtons();
        addTimeRangeButton();
        addLevelButtons();
        addSelectedMealTypeButton();
        addVideoButton();
        addRatingButtons();
    }

    private void loadRecipes() {
        // The query is built from the language, the user id and the pop-up's sort index.
        // subscribeOn puts the work on the IO scheduler and observeOn delivers results on the main
        // thread, where views may be touched; onError and onComplete leave the views as they are.
        Observable.create(
                new FilteredRecipeQuery(
                        LocalDataManager.getInstance().getLanguage(),
                        UserManager.getInstance().getUserId(),
                        filterPopUp.getSelectIndex()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RecyclerRecipeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(List<RecyclerRecipeEntity> entities) {
                        // A null or empty result hides the list and shows the no-result text;
                        // otherwise the list contents are replaced and the list is shown.
                        if (entities == null || entities.isEmpty()) {
                            noResultText.setVisibility(View.VISIBLE);
                            recipeRecyclerView.setVisibility(View.GONE);
                        } else {
                            noResultText.setVisibility(View.GONE);
                            recipeRecyclerView.setList(entities, true);
                            recipeRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called right after a chip is removed, so the count already excludes it; when no chip is
     * left, screen 300 is opened instead of running the query.
     */
    private void onFilterChanged() {
        if (filterButtonLayout.getChildCount() <= 0) {
            presenter.openFragmentById(300, null, true);
        } else {
            loadRecipes();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recipe_filter_result;
    }

    @Override
    protected void initViews() {
        // Without this key, mealType stays null, so no meal-type chip is added and the default
        // title is kept.
        Bundle data = getArguments();
        if (data != null && data.containsKey("key_recipe_meal_type")) {
            mealType = (RecipeFilterEntity) data.getSerializable("key_recipe_meal_type");
        }
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return false;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setViewType(3);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_close_gray);
        // The upper-cased default title is replaced by the meal type's text when one was passed.
        titleView.setTitleString(getStringIfAdded(com.dalrodor.library.auth.R.string.filtered_result).toUpperCase());
        if (mealType != null) {
            titleView.setTitleString(mealType.getText());
        }
        titleView.setOnTitleLeftBtnClickListener(
            () -> {
                CookingSoundPlayer.create(context).reset();
                // Leaving through the title button also wipes every stored filter, unlike removing
                // chips one at a time.
                presenter.openFragmentById(300, null, true);
                clearFilterState();
            });
    }

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);
        recipeRecyclerView = contentView.findViewById(R.id.fragment_recipe_filter_result_recipe_recycler);
        noResultText = contentView.findViewById(R.id.fragment_recipe_filter_result_tv_no_result);
        filterButtonLayout = contentView.findViewById(R.id.fragment_recipe_filter_result_fl_filter);
        filterLayout = contentView.findViewById(R.id.fragment_guided_cook_home_ll_filter);
        filterLayout.setOnClickListener(clickListener);
        sortingLayout = contentView.findViewById(R.id.fragment_guided_cook_home_ll_sorting);
        sortingLayout.setOnClickListener(clickListener);
        // The pop-up must exist before loadRecipes reads its selected index, and the recycler must
        // be registered before results arrive.
        initFilterPopUp();
        initRecipeList();
        loadRecipes();
        refreshFilterButtons();
        LocalDataManager.getInstance().resetCache();
    }

    @Override
    public List<RecyclerRecipeEntity> getRecipeList() {
        // Answers RecipeDataListener with the recycler's current entries.
        return recipeRecyclerView.getList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the stored filters may have changed, so the list is
        // queried again and the chip row is emptied and rebuilt from AppConstants.
        if (isAdded() && !hidden) {
            loadRecipes();
            filterButtonLayout.removeAllViews();
            refreshFilterButtons();
        }
    }
}
