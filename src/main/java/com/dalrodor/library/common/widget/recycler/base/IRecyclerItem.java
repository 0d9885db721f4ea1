package com.dalrodor.library.common.widget.recycler.base;

/**
 * ClassName:IRecyclerItem
 * Description: 列表数据项 , {@link #getType()} 即为其 {@code viewType}
 */
public interface IRecyclerItem {

    /**
     * @return the view type the list creates and binds this item with
     */
    int getType();
}
