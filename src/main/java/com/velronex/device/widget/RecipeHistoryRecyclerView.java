/*
 * Four-column grid of recipe history entries with a fall-down layout animation and a spacing
 * decoration, built on the inherited recipe list behavior. Its adapter is a RecipeHistoryAdapter.
 * The favorite and select mode calls forward to it, and they answer false or do nothing if a
 * different adapter has been set. getSelectedHistoryIds collects the history keys of the entries
 * marked selected.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseRecipeAdapter;
import app.ui.adapter.RecipeHistoryAdapter;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.ArrayList;
import java.util.List;

public class RecipeHistoryRecyclerView extends RecipeRecyclerView {

    public RecipeHistoryRecyclerView(Context context) {
        super(context);
        setupLayout();
    }

    public RecipeHistoryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public RecipeHistoryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.lib_res_anim_list_fall_down);
        setLayoutAnimation(controller);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        RecipeSpacingDecoration recipeSpacingDecoration = new RecipeSpacingDecoration();
        addItemDecoration(recipeSpacingDecoration);
        setLayoutManager(gridLayoutManager);
        // Sets the inherited adapter again after the layout manager is in place.
        setAdapter(adapter);
    }

    @Override
    public BaseRecipeAdapter createAdapter() {
        // Called while the base class is being built, so entities is still null here.
        return new RecipeHistoryAdapter(getContext(), entities);
    }

    @Override
    public boolean isFavoriteMode() {
        // Any other adapter, such as one set through setRecipeAdapter, reports false.
        if (adapter instanceof RecipeHistoryAdapter) {
            return ((RecipeHistoryAdapter) adapter).isFavoriteMode();
        }

        return false;
    }

    @Override
    public boolean isSelectMode() {
        if (adapter instanceof RecipeHistoryAdapter) {
            return ((RecipeHistoryAdapter) adapter).isSelectMode();
        }

        return false;
    }

    @Override
    public void enterFavoriteMode() {
        if (adapter instanceof RecipeHistoryAdapter) {
            ((RecipeHistoryAdapter) adapter).enterFavoriteMode();

        }
    }

    @Override
    public void enterSelectMode() {
        if (adapter instanceof RecipeHistoryAdapter) {
            ((RecipeHistoryAdapter) adapter).enterSelectMode();
        }
    }

    /**
     * @return the history row keys of the selected recipes
     */
    public List<Long> getSelectedHistoryIds() {
        // Ids come back in list order. An empty result means no entries or none selected,
        // including before any list is set.
        List<Long> ids = new ArrayList<>();
        if (entities != null) {
            for (RecyclerRecipeEntity recipe : entities) {
                if (recipe.isSelect()) {
                    ids.add(recipe.getHistoryId());
                }
            }
        }
        return ids;
    }
}
