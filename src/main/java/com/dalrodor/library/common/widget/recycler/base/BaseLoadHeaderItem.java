/*
 * Placeholder header item whose view type is Integer.MIN_VALUE.
 */
package com.dalrodor.library.common.widget.recycler.base;

/**
 * ClassName:BaseLoadHeaderItem
 * Description: 默认的加载头部数据项
 */
public class BaseLoadHeaderItem implements IRecyclerHeaderItem {
    @Override
    public int getType() {
        return Integer.MIN_VALUE;
    }
}
