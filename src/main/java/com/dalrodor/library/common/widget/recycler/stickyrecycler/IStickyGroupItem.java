/*
 * Contract for a group row: its children list, positions, first/last flags, an expanded flag and a
 * title, added to IRecyclerItem.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;

import java.util.List;

/**
 * 分组 header 的数据
 *
 * @param <C> group 下的 child 类型
 */
public interface IStickyGroupItem<C extends IStickyChildItem> extends IRecyclerItem {
    /**
     * In BaseStickyGroupItem this returns 0 for a null children list, so it avoids the null check
     * that getChildrenList().size() would need.
     */
    int getChildCount();

    List<C> getChildrenList();

    int getGroupPosition();

    int getListPosition();

    String getStickyTitleName();

    boolean isExpand();

    boolean isFirstGroup();

    boolean isLastGroup();

    void setChildrenList(List<C> list);

    void setExpand(boolean expand);

    void setFirstGroup(boolean firstGroup);

    void setGroupPosition(int groupPosition);

    void setLastGroup(boolean lastGroup);

    void setListPosition(int listPosition);

    void setStickyTitleName(String stickyTitleName);
}
