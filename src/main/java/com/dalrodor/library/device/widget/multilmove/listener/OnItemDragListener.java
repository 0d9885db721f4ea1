/*
 * Receives the events of one drag in order: onDragPrepared, then onDragStart, then any number of
 * onRecyclerChanged checks, then onDragFinish. onDragPrepared fills the protected fields so a
 * subclass can compare the start with where the item ends. An override of it must call it or keep
 * those fields up to date itself.
 */
package com.dalrodor.library.device.widget.multilmove.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.device.widget.multilmove.item.ItemData;

/**
 * Told about a drag of an item between the lists of an outer list (see
 * {@code ItemDragHelper}). The helper fills in the dragged item and where it came from before
 * {@link #onDragStart()}.
 */
public abstract class OnItemDragListener {

    /** The item being dragged. */
    protected ItemData dragItemData;
    /** Position, in the outer list, of the list the item came from. */
    protected int originalRecyclerPosition;
    /** Position of the item in the list it came from. */
    protected int originalItemPosition;

    /**
     * Records the dragged item and where it came from; called by the drag helper.
     */
    public void onDragPrepared(ItemData item, int recyclerPosition, int itemPosition) {
        dragItemData = item;
        originalRecyclerPosition = recyclerPosition;
        originalItemPosition = itemPosition;
    }

    /**
     * The drag started.
     */
    public void onDragStart() {
    }

    /**
     * The item was dropped.
     *
     * @param recyclerView         the outer list
     * @param itemRecyclerPosition position, in the outer list, of the list the item ended in
     * @param itemPosition         position of the item in that list
     */
    public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPosition, int itemPosition) {
    }

    /**
     * The item is dragged over another list.
     *
     * @return true to move the item into that list, false to keep it where it is
     */
    public boolean onRecyclerChanged(RecyclerView lastRecycler, RecyclerView currentRecycler,
                                     int lastRecyclerPosition, int currentRecyclerPosition,
                                     int lastItemPosition, int currentItemPosition) {
        // Every change is allowed by default. Returning false keeps the item in its list for this
        // move only, so the next move over that list asks again.
        return true;
    }
}
