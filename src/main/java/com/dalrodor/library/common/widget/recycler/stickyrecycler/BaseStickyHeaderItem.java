package com.dalrodor.library.common.widget.recycler.stickyrecycler;

/**
 * 实现附加在整个列表最上面头部的item数据
 */
public abstract class BaseStickyHeaderItem implements IStickyHeaderItem {
}
