package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;

/**
 * 分组不浮动的 header 的数据
 *
 * @param <H> Header 类型
 */
public interface IStickyHeaderItem<H extends IStickyHeaderItem> extends IRecyclerItem{
}
