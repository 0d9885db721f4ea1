package com.dalrodor.library.common.widget.recycler.stickyrecycler;

/**
 * 针对需要监听分组物品事件实现的接口。
 */
public abstract class StickyRecyclerClickListener<G extends IStickyGroupItem,
        C extends IStickyChildItem,
        H extends IStickyHeaderItem>
        implements StickyRecyclerHeaderListener<G, C, H> {

    /**
     * Child 的长按物品点击事件
     *
     * @param holder ViewHolder 的实例
     * @param child   物品对应的数据
     */
    public void onLongClickChild(BaseStickyChildViewHolder holder, C child) {
    }

    /**
     * Group 的长按物品点击事件
     *
     * @param holder ViewHolder 的实例
     * @param group  对应的数据
     */
    public void onLongClickGroup(BaseStickyGroupViewHolder holder, G group) {
    }

}
