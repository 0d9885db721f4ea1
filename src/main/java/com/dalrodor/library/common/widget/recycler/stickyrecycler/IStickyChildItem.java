/*
 * Contract for a child row in a group: three position indexes and first/last flags, each with a
 * getter and setter, added to IRecyclerItem.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;

/**
 * 实现 StickyRecyclerAdapter 的 Item 数据的接口。
 * group 下的 item 数据
 */
public interface IStickyChildItem extends IRecyclerItem {
    int getChildPosition();

    int getGroupPosition();

    int getListPosition();

    boolean isFirstItem();

    boolean isLastItem();

    /**
     * BaseStickyChildItem stores each value unchecked, so negative indexes are accepted.
     */
    void setChildPosition(int childPosition);

    void setFirstItem(boolean firstItem);

    void setGroupPosition(int groupPosition);

    void setLastItem(boolean lastItem);

    void setListPosition(int listPosition);
}
