package com.dalrodor.library.common.widget.recycler.base;

/**
 * ClassName:IRecyclerViewHolder
 * Description: 由 Adapter 在 {@code onBindViewHolder} 时调用 {@link #bind(IRecyclerItem, int)} 绑定数据
 */
public interface IRecyclerViewHolder<I extends IRecyclerItem> {

    /**
     * Shows the item at the given adapter position.
     *
     * @param data     the item
     * @param position its adapter position
     */
    void bind(I data, int position);
}
