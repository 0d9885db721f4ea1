/*
 * Shows a recipe's nutrients in a vertical list whose backing list the view owns and refills in
 * place.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NutrientAdapter;

import com.dalrodor.library.device.database.entity.NutrientEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The nutrient rows of a recipe detail.
 */
public class RecipeNutrientRecyclerView extends RecyclerView {
    /**
     * Handed to the adapter once in the constructor; setList changes its contents rather than
     * replacing it.
     */
    private final List<NutrientEntity> nutrients = new ArrayList<>();
    private final NutrientAdapter adapter;

    public RecipeNutrientRecyclerView(Context context) {
        this(context, null);
    }

    public RecipeNutrientRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new NutrientAdapter(context, nutrients);
        setAdapter(adapter);
    }

    /**
     * A null list clears the rows. Either way, the whole list is redrawn with
     * notifyDataSetChanged.
     */
    public void setList(List<NutrientEntity> list) {
        nutrients.clear();
        if (list != null) {
            nutrients.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
