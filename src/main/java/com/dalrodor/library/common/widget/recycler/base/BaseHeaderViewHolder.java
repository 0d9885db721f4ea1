/*
 * Holder for header rows, fixed to IRecyclerHeaderItem data; unlike the child and group holders it
 * is concrete, so it can be subclassed by the loading header holder.
 */
package com.dalrodor.library.common.widget.recycler.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * ClassName:BaseHeaderViewHolder
 * Description: 扩展 {@code BaseViewHolder} , 作为头部的 {@code Item Holder} 使用
 */
public class BaseHeaderViewHolder<H extends IRecyclerHeaderItem> extends BaseViewHolder<H> {

    public BaseHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Fills in the view type and click listener that the one-argument constructor leaves at 0 and
     * null.
     */
    public BaseHeaderViewHolder(@NonNull View itemView, int viewType, CommonRecyclerViewListener clickListener) {
        super(itemView);
        this.viewType = viewType;
        this.itemClickListener = clickListener;
    }

    @Override
    public void bind(H data, int position) {

    }
}
