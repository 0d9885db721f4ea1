package com.dalrodor.library.common.widget.recycler.stickyrecycler;

/**
 * Click callbacks for group rows and their child rows. Every holder type receives this listener
 * through its constructor.
 */
public interface StickyRecyclerItemListener<G extends IStickyGroupItem,
        C extends IStickyChildItem> {

    /**
     * 点击 group 的 child 时响应事件
     *
     * @param holder ViewHolder的实例
     * @param child  Child 的数据
     */
    void onClickChild(BaseStickyChildViewHolder holder, C child);

    /**
     * 点击 group 的时响应事件
     *
     * @param holder ViewHolder的实例
     * @param group  Group 的数据
     */
    void onClickGroup(BaseStickyGroupViewHolder holder, G group);
}
