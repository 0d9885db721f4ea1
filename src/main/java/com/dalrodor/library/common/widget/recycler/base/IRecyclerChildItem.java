package com.dalrodor.library.common.widget.recycler.base;

/**
 * ClassName:IRecyclerChildItem
 * Description: 作为子节点的数据项
 */
public interface IRecyclerChildItem extends IRecyclerItem {
}
