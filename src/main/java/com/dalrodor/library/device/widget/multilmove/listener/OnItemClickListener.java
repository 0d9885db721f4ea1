/*
 * Turns a plain view click into a holder-level callback by looking up the holder from the clicked
 * view's tag and passing it to the subclass.
 */
package com.dalrodor.library.device.widget.multilmove.listener;

import android.view.View;

import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;

/**
 * <p>描述:item的点击监听</p>
 */
public abstract class OnItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        BaseViewHolder viewHolder = ListenerUtil.getViewHolderByItemView(view);
        // Views without a holder tag are ignored, so onItemClick never receives null.
        if (viewHolder == null) {
            return;
        }
        onItemClick(viewHolder);
    }
    /**
     * 点击item的回调
     *
     * @param viewHolder item
     */
    public abstract void onItemClick(BaseViewHolder viewHolder);
}
