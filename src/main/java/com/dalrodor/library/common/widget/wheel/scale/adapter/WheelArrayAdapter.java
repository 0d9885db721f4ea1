/*
 * Holds a list of items for the scale wheel and leaves it to subclasses to turn each position into
 * a drawable.
 */
package com.dalrodor.library.common.widget.wheel.scale.adapter;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Items of a {@code MCScaleWheelView}, one drawable per scale step.
 *
 * @param <T> the item type
 */
public abstract class WheelArrayAdapter<T> {

    private final List<T> items;

    public WheelArrayAdapter(List<T> items) {
        // The list is kept by reference, so later changes to it show up in getCount and getItem.
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * @return what the wheel draws for the step at the position
     */
    public abstract Drawable getDrawable(int position);
}
