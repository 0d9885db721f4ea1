package com.dalrodor.library.common.widget.recycler.base;

/**
 * ClassName:CommonRecyclerViewListener
 * Description: 列表事件监听的基础接口 , 由 Item Holder 持有 , 具体事件由子接口定义
 */
public interface CommonRecyclerViewListener<I extends IRecyclerItem> {
}
