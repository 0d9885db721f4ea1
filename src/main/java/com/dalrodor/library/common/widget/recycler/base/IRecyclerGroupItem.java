package com.dalrodor.library.common.widget.recycler.base;

/**
 * ClassName:IRecyclerGroupItem
 * Description: 作为分组节点的数据项
 */
public interface IRecyclerGroupItem extends IRecyclerItem {
}
