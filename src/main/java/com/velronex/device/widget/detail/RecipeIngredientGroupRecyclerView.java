/*
 * Vertical RecyclerView that renders expandable ingredient groups through the expandable
 * IngredientAdapter. setList replaces the adapter's data and redraws every row, and loadData does
 * nothing here.
 */
package com.velronex.device.widget.detail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.widget.expandable.IngredientAdapter;

import java.util.List;

public class RecipeIngredientGroupRecyclerView extends RecyclerView implements Loadable {
    private IngredientAdapter adapter;

    public RecipeIngredientGroupRecyclerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RecipeIngredientGroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecipeIngredientGroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new IngredientAdapter(getContext());
        setAdapter(adapter);
    }

    @Override
    public void loadData() {

    }

    /**
     * setData opens every group and turns off the placeholder rows, so a list shown this way
     * starts with all ingredients visible. The full refresh is needed because setData sends no
     * change notification.
     */
    public void setList(List<IngredientGroupItem> ingredients) {
        adapter.setData(ingredients);
        adapter.notifyDataSetChanged();
    }
}
