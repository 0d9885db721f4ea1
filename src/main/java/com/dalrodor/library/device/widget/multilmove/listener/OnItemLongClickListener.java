/*
 * Turns a long press on an item view into a callback that receives its BaseViewHolder, found
 * through the view's tag.
 */
package com.dalrodor.library.device.widget.multilmove.listener;

import android.view.View;

import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;

/**
 * <p>描述:长按item事件</p>
 */
public abstract class OnItemLongClickListener implements View.OnLongClickListener {


    protected abstract void onItemLongClick(BaseViewHolder viewHolder);

    @Override
    public boolean onLongClick(View view) {
        BaseViewHolder viewHolder = ListenerUtil.getViewHolderByItemView(view);
        if (viewHolder == null) {
            // Returning false leaves the long press unconsumed when no holder is tagged.
            return false;
        }
        onItemLongClick(viewHolder);
        // Returning true marks the long press as handled once the subclass has run.
        return true;
    }
}
