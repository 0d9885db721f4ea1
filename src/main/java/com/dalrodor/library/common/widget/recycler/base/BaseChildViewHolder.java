/*
 * Base holder for child rows, fixed to IRecyclerChildItem data; bind does nothing until a subclass
 * overrides it.
 */
package com.dalrodor.library.common.widget.recycler.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * ClassName:BaseChildViewHolder
 * Description: 扩展 {@code BaseViewHolder} , 作为子节点的 {@code Item Holder} 使用
 */
public abstract class BaseChildViewHolder<I extends IRecyclerChildItem> extends BaseViewHolder<I> {

    public BaseChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Fills in the view type and click listener that the one-argument constructor leaves at 0 and
     * null.
     */
    public BaseChildViewHolder(@NonNull View itemView, int viewType, CommonRecyclerViewListener clickListener) {
        super(itemView);
        this.viewType = viewType;
        this.itemClickListener = clickListener;
    }

    @Override
    public void bind(I data, int position) {

    }
}
