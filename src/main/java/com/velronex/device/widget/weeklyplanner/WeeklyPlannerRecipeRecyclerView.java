/*
 * Shows one weekly-planner day's recipes in a vertical list backed by a multi-type
 * BaseItemAdapter. The constructor registers one item manager per entity class, each with an
 * anonymous callback that forwards to the itemClickListener field, so the listener can be set or
 * replaced at any time after construction. setDataList swaps the data, and getAdapterDataList
 * reads back the adapter's current order, filtered to planner entities.
 */
package com.velronex.device.widget.weeklyplanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.planner.adapter.InvalidRecipeHolderManager;
import app.planner.adapter.WeeklyPlannerRecipeItemManager;

import com.velronex.device.entity.WeeklyPlannerRecipeBaseEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeInvalidEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.velronex.device.interfaces.OnWeeklyPlannerRecipeItemClickListener;
import com.dalrodor.library.device.widget.multilmove.adapter.BaseItemAdapter;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipe list of one weekly-planner day: a vertical list that shows valid recipes with
 * {@link WeeklyPlannerRecipeItemManager} and invalid ones with {@link InvalidRecipeHolderManager},
 * and hands their clicks to one {@link OnWeeklyPlannerRecipeItemClickListener}.
 */
public class WeeklyPlannerRecipeRecyclerView extends RecyclerView {

    /**
     * Created with the view and never replaced, so the registrations made in the constructor last
     * for its lifetime.
     */
    private final BaseItemAdapter itemAdapter = new BaseItemAdapter();
    /**
     * Null until setOnItemClickListener is called; while null, every click and long press is
     * dropped.
     */
    private OnWeeklyPlannerRecipeItemClickListener itemClickListener;

    public WeeklyPlannerRecipeRecyclerView(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and style
        // 0, so all setup happens there.
        this(context, null);
    }

    public WeeklyPlannerRecipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeeklyPlannerRecipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Valid recipes get three callbacks. Each checks the listener at click time rather than
        // capturing it here.
        itemAdapter.register(WeeklyPlannerRecipeValidEntity.class, new WeeklyPlannerRecipeItemManager(context,
                new WeeklyPlannerRecipeItemManager.WeeklyPlannerItemListener() {
                    @Override
                    public void onRecipeItemClick(View view, int position, Object extra) {
                        if (itemClickListener != null) {
                            itemClickListener.onRecipeItemClick(view, position, extra);
                        }
                    }

                    @Override
                    public void onItemMenuClick(View view, int position, Object extra) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemMenuClick(view, position, extra);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, BaseViewHolder viewHolder, Object extra) {
                        if (itemClickListener != null) {
                            // The extra value is not forwarded for long presses; the listener gets
                            // only the view and the holder.
                            itemClickListener.onRecipeItemLongClick(view, viewHolder);
                        }
                    }
                }));
        // Invalid recipes have no menu, so only item clicks and long presses are forwarded. The
        // data argument is passed on as the click's extra.
        itemAdapter.register(WeeklyPlannerRecipeInvalidEntity.class, new InvalidRecipeHolderManager(context,
                new InvalidRecipeHolderManager.InvalidRecipeClickListener() {
                    @Override
                    public void onRecipeItemClick(View view, int position, Object data) {
                        if (itemClickListener != null) {
                            itemClickListener.onRecipeItemClick(view, position, data);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, BaseViewHolder holder, Object data) {
                        if (itemClickListener != null) {
                            itemClickListener.onRecipeItemLongClick(view, holder);
                        }
                    }
                }));
        // The layout manager and adapter are attached only after both managers are registered.
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        setAdapter(itemAdapter);
    }

    /**
     * Shows the given recipes in place of the current ones.
     */
    public void setDataList(List<? extends WeeklyPlannerRecipeBaseEntity> entities) {
        itemAdapter.setDataItems(entities);
    }

    /**
     * @return the recipes the list shows now, in their shown order (a drag may have moved them)
     */
    public ArrayList<WeeklyPlannerRecipeBaseEntity> getAdapterDataList() {
        // A new list is built on each call, and items that are not WeeklyPlannerRecipeBaseEntity
        // instances are left out. Adding to or removing from the result leaves the adapter
        // untouched.
        ArrayList<WeeklyPlannerRecipeBaseEntity> list = new ArrayList<>();
        for (Object item : itemAdapter.getDataList()) {
            if (item instanceof WeeklyPlannerRecipeBaseEntity) {
                list.add((WeeklyPlannerRecipeBaseEntity) item);
            }
        }
        return list;
    }

    /**
     * Sets the listener told of recipe clicks, menu clicks and long presses.
     */
    public void setOnItemClickListener(OnWeeklyPlannerRecipeItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
