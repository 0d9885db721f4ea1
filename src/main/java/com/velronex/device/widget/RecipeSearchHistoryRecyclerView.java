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
    private final List<SearchEntity> items = new ArrayList<>();
    private final SearchHistoryAdapter adapter;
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
        adapter = new SearchHistoryAdapter(context, items);
        setAdapter(adapter);
    }

    /**
     * Shows the history entries; null empties the list.
     */
    public void setList(List<SearchEntity> list) {
        adapter.setQuery(null);
        replace(list);
    }

    /**
     * Shows the recipes found for the keyword.
     */
    public void showSearchResults(String keyword, List<SearchEntity> list) {
        adapter.setQuery(keyword);
        replace(list);
    }

    private void replace(List<SearchEntity> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnItemClickListener(SearchHistoryAdapter.SearchHistoryCallback listener) {
        adapter.setListener(listener);
    }
}
