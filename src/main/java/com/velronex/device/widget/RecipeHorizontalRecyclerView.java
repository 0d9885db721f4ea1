/*
 * A horizontally scrolling row of recipe cards built on RecipeBaseRecyclerView, which holds the
 * entities list and the adapter that createAdapter supplies. Each constructor installs a
 * horizontal layout manager, and setRecipes and setRecipeList both hand new data to
 * setListAnimated. The footer, click and payload methods talk straight to the
 * HorizontalRecipeAdapter.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.BaseRecipeAdapter;
import app.ui.adapter.HorizontalRecipeAdapter;

import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.interfaces.OnRecyclerViewClickListener;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.button.ShowMoreButton;

import java.util.List;

/**
 * One horizontal row of recipe cards, with an optional "more" entry at its end that reports the
 * row's filter.
 */
public class RecipeHorizontalRecyclerView extends RecipeBaseRecyclerView<RecyclerRecipeEntity> {

    /**
     * All three constructors set the same non-reversed horizontal LinearLayoutManager after super;
     * a constructor left without it would give the view no horizontal layout.
     */
    public RecipeHorizontalRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public RecipeHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public RecipeHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    /**
     * The adapter receives the inherited entities field itself. The casts below throw
     * ClassCastException if adapter ever holds another type.
     */
    @Override
    public BaseRecipeAdapter createAdapter() {
        return new HorizontalRecipeAdapter(getContext(), entities);
    }

    public void setRecipes(List<RecyclerRecipeEntity> recipes, boolean animated) {
        setListAnimated(recipes, animated);
    }

    /**
     * Same as setRecipes: both forward the list and the animation flag unchanged.
     */
    public void setRecipeList(List<RecyclerRecipeEntity> recipes, boolean animated) {
        setListAnimated(recipes, animated);
    }

    /**
     * Adds the "more" entry after the cards; a click on it reports the filter.
     */
    public void showMoreEntry(RecipeFilterEntity filter, RecyclerRecipeEntity firstRecipe) {
        ((HorizontalRecipeAdapter) adapter).setFooter(new ShowMoreButton(getContext()), filter);
    }

    /**
     * Removing the footer is followed by a full notifyDataSetChanged, so the row drops the more
     * entry at once.
     */
    public void hideMoreEntry() {
        ((HorizontalRecipeAdapter) adapter).removeFooter();
        adapter.notifyDataSetChanged();
    }

    public void setOnRecyclerClickListener(OnRecyclerViewClickListener listener) {
        ((HorizontalRecipeAdapter) adapter).setOnRecyclerViewClickListener(listener);
    }

    public void setScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    /**
     * Refreshes the download state of one card with the given payload.
     */
    public void updateItemStatus(int position, Bundle payload) {
        // RecyclerView passes the payload to the adapter's payload-aware bind for that adapter
        // position, which lets it refresh part of the card instead of rebinding all of it.
        adapter.notifyItemChanged(position, payload);
    }
}
