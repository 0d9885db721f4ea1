/*
 * A vertical recipe list on RecipeBaseRecyclerView whose adapter is a RecipeListAdapter over the
 * inherited entities list. The data setters all go through setListAnimated. The mode methods
 * forward to the adapter only when it really is a RecipeListAdapter, and otherwise report false or
 * do nothing. Edit mode is the adapter's select mode, leaving it means entering favourite mode,
 * and selection is read back from the entities' own select flags.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.BaseRecipeAdapter;
import app.ui.adapter.RecipeListAdapter;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical recipe list. Normal mode shows the favourite marks, edit mode the selection marks
 * (the two modes of RecipeListAdapter).
 */
public class RecipeRecyclerView extends RecipeBaseRecyclerView<RecyclerRecipeEntity> {

    public RecipeRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public RecipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public RecipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public BaseRecipeAdapter createAdapter() {
        return new RecipeListAdapter(getContext(), entities);
    }

    /**
     * @return the recipes shown, null before the first list is set
     */
    public List<RecyclerRecipeEntity> getList() {
        // The field itself is returned, not a copy.
        return entities;
    }

    public void setList(List<RecyclerRecipeEntity> recipes, boolean animated) {
        setListAnimated(recipes, animated);
    }

    public void setRecipes(List<RecyclerRecipeEntity> recipes, boolean animated) {
        setListAnimated(recipes, animated);
    }

    public void removeRecipe(RecyclerRecipeEntity recipe) {
        removeEntity(recipe);
    }

    public void notifyRecipeChanged(int position) {
        // Rebinds only the row at this adapter position.
        adapter.notifyItemChanged(position);
    }

    public boolean isFavoriteMode() {
        return adapter instanceof RecipeListAdapter && ((RecipeListAdapter) adapter).isFavoriteMode();
    }

    public boolean isSelectMode() {
        return adapter instanceof RecipeListAdapter && ((RecipeListAdapter) adapter).isSelectMode();
    }

    public void enterFavoriteMode() {
        if (adapter instanceof RecipeListAdapter) {
            ((RecipeListAdapter) adapter).enterFavoriteMode();
        }
    }

    public void enterSelectMode() {
        if (adapter instanceof RecipeListAdapter) {
            ((RecipeListAdapter) adapter).enterSelectMode();
        }
    }

    /**
     * Normal means simply not in select mode, so with any other adapter type the list always
     * counts as normal.
     */
    public boolean isNormalMode() {
        return !isSelectMode();
    }

    public boolean isEditMode() {
        return isSelectMode();
    }

    public void enterEditMode() {
        enterSelectMode();
    }

    /**
     * Leaving edit mode switches the adapter to favourite mode; there is no separate normal mode
     * to return to.
     */
    public void exitEditMode() {
        enterFavoriteMode();
    }

    public boolean hasSelected() {
        // Builds the whole id list on every call just to test whether it is empty.
        return !getSelectedIds().isEmpty();
    }

    /**
     * @return the translation ids of the selected recipes
     */
    public List<Long> getSelectedIds() {
        // An unset list yields an empty result, never null. Ids appear in list order: with rows 1
        // and 3 selected, their two translation ids come back in that order.
        List<Long> ids = new ArrayList<>();
        if (entities != null) {
            for (RecyclerRecipeEntity recipe : entities) {
                if (recipe.isSelect()) {
                    ids.add(recipe.getTranslationId());
                }
            }
        }
        return ids;
    }
}
