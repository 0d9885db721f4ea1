package com.dalrodor.library.common.widget.recycler.base;

/**
 * ClassName:IRecyclerHeaderItem
 * Description: 作为头部的数据项 , {@code BaseRecyclerView} 统计其个数
 */
public interface IRecyclerHeaderItem extends IRecyclerItem {
}
