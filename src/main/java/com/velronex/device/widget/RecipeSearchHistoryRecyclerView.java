/*
 * Shows either past search keywords or keyword results in one vertical list, swapping in a fresh
 * SearchHistoryAdapter on every show call. The keyword (null for history) and the stored click
 * listener are copied onto each new adapter, so a listener set once survives later list changes.
 * Vertical scrolling can be switched off through a custom layout manager.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SearchHistoryAdapter;

import com.velronex.device.entity.SearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's list: past keywords, or while typing the recipes matching the keyword (the
 * keyword is highlighted in them).
 */
public class RecipeSearchHistoryRecyclerView extends RecyclerView {
    private SearchHistoryAdapter adapter;
    private SearchHistoryAdapter.SearchHistoryCallback listener;
    /**
     * Read by the layout manager below on each scroll check, so toggling it takes effect without
     * rebuilding anything.
     */
    private boolean canScroll = true;

    public RecipeSearchHistoryRecyclerView(Context context) {
        this(context, null);
    }

    public RecipeSearchHistoryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }
        });
        // Installing an empty adapter here means adapter is never null when setOnItemClickListener
        // runs.
        show(null, null);
    }

    /**
     * Shows the history entries; the list itself is shown, so later changes to it show too. Null
     * empties the list.
     */
    public void setList(List<SearchEntity> list) {
        show(null, list);
    }

    /**
     * Shows the recipes found for the keyword.
     */
    public void showSearchResults(String keyword, List<SearchEntity> list) {
        show(keyword, list);
    }

    private void show(String keyword, List<SearchEntity> list) {
        // A null list becomes a new empty list, so the adapter always has one.
        adapter = new SearchHistoryAdapter(getContext(), list != null ? list : new ArrayList<>());
        adapter.setQuery(keyword);
        adapter.setListener(listener);
        setAdapter(adapter);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnItemClickListener(SearchHistoryAdapter.SearchHistoryCallback listener) {
        this.listener = listener;
        adapter.setListener(listener);
    }
}
