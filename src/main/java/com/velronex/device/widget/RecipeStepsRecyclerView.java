/*
 * Displays a guided recipe's steps in a vertical list over a steps list the view owns, which
 * setList refills in place. setCurrent keeps its own copy of the current position, tells the
 * adapter which row to highlight and scrolls that row into view. init runs the same setup for
 * every constructor.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.StepAdapter;

import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.device.database.entity.StepEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The step list of a guided recipe (shown in the step drawer); the current step is highlighted.
 */
public class RecipeStepsRecyclerView extends RecyclerView {
    private final List<StepEntity> steps = new ArrayList<>();
    private StepAdapter adapter;
    /**
     * Zero until setCurrent is first called; after that it holds whatever position was last passed
     * in.
     */
    private int current;

    public RecipeStepsRecyclerView(Context context) {
        super(context);
        init();
    }

    public RecipeStepsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecipeStepsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StepAdapter(getContext(), steps);
        setAdapter(adapter);
    }

    /**
     * Null clears the steps. current is left unchanged.
     */
    public void setList(List<StepEntity> list) {
        steps.clear();
        if (list != null) {
            steps.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Highlights the step at the position and scrolls it into view.
     */
    public void setCurrent(int position) {
        current = position;
        adapter.setSelectedPosition(position);
        // scrollToPosition jumps without animation and moves only as far as needed to show the
        // row.
        scrollToPosition(position);
    }

    public int getCurrent() {
        return current;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
