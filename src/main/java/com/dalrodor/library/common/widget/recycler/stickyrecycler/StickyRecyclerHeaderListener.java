package com.dalrodor.library.common.widget.recycler.stickyrecycler;

/**
 * Extends the group and child callbacks with a click on the single header above the whole list.
 */
public interface StickyRecyclerHeaderListener<G extends IStickyGroupItem,
        C extends IStickyChildItem,
        H extends IStickyHeaderItem>
        extends StickyRecyclerItemListener<G, C> {

    /**
     * 点击整个 RecyclerView 的 Header 时响应事件
     *
     * @param holder ViewHolder的实例
     * @param header    Header 的数据
     */
    void onClickHeader(BaseStickyHeaderViewHolder holder, H header);
}
