/*
 * Swipeable pager holding three fixed detail pages in order: ingredient groups, method, nutrients.
 * Each page implements Loadable and loads its data only when it is selected or when
 * refreshCurrentPage is called, so the setters just hand ids or text to the pages ahead of
 * loading. The pages list is built once in init, and its order gives the page positions.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.TypedViewPagerAdapter;

import com.velronex.device.widget.detail.DetailRecipeIngredientGroupRecyclerView;
import com.velronex.device.widget.detail.Loadable;
import com.velronex.device.widget.detail.NutrientView;
import com.velronex.device.widget.detail.RecipeMethodView;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailViewPager extends ViewPager {

    private TypedViewPagerAdapter adapter;
    /**
     * Index in this list equals the pager position used by onPageSelected and refreshCurrentPage.
     */
    private final List<Loadable> pages = new ArrayList<>();

    private DetailRecipeIngredientGroupRecyclerView ingredientGroupView;
    private RecipeMethodView methodView;
    private NutrientView nutrientView;

    public RecipeDetailViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public RecipeDetailViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void addPageChangeListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside the three pages are ignored.
                if (position >= 0 && position < pages.size()) {
                    pages.get(position).loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        ingredientGroupView = new DetailRecipeIngredientGroupRecyclerView(getContext());
        methodView = new RecipeMethodView(getContext());
        nutrientView = new NutrientView(getContext());

        // The dimension is already in pixels, so it is used as it is.
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.lib_dimens_screen_margin_top_50dp);
        // -2 is WRAP_CONTENT for both width and height. This one params object is shared by the
        // ingredient and nutrient views; the method view gets none here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(margin, 0, margin, 0);
        ingredientGroupView.setLayoutParams(params);
        nutrientView.setLayoutParams(params);

        pages.add(ingredientGroupView);
        pages.add(methodView);
        pages.add(nutrientView);

        adapter = new TypedViewPagerAdapter(pages);
        setAdapter(adapter);

        addPageChangeListener();
    }

    public void refreshCurrentPage() {
        // Loads the page at the current position directly, without waiting for a selection change.
        pages.get(getCurrentItem()).loadData();
    }

    public void setIngredientIds(long memoryRecipeId, long combinedRecipeId) {
        ingredientGroupView.showIngredients(memoryRecipeId, combinedRecipeId);
    }

    public void setInstruction(String instruction) {
        methodView.setInstruction(instruction);
    }

    public void setRecipeId(long recipeId) {
        nutrientView.setRecipeId(recipeId);
    }

}
