/*
 * Stores the state of a group row for IStickyGroupItem: positions, first/last flags, an expanded
 * flag, a title and the list of children. Setters store values unchecked, and getChildCount is the
 * only getter that adds logic, guarding a null children list.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import java.util.List;

public abstract class BaseStickyGroupItem<C extends IStickyChildItem> implements IStickyGroupItem<C> {
    private boolean isLastGroup;
    private boolean isFirstGroup;
    private int groupPosition;
    private int listPosition;
    /**
     * Groups start expanded; only setExpand changes this.
     */
    private boolean isExpand = true;
    /**
     * Null until setStickyTitleName is called.
     */
    private String stickyTitleName;
    /**
     * May be null: getChildCount then reports 0, while getChildrenList returns null as is, so
     * callers that iterate must check for null.
     */
    private List<C> list;

    @Override
    public int getChildCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public List<C> getChildrenList() {
        return list;
    }

    @Override
    public int getGroupPosition() {
        return groupPosition;
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public String getStickyTitleName() {
        return stickyTitleName;
    }

    @Override
    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public boolean isFirstGroup() {
        return isFirstGroup;
    }

    @Override
    public boolean isLastGroup() {
        return isLastGroup;
    }

    @Override
    public void setChildrenList(List<C> list) {
        // Keeps the caller's list reference, so later additions to that list change getChildCount
        // without another call.
        this.list = list;
    }

    @Override
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public void setFirstGroup(boolean firstGroup) {
        isFirstGroup = firstGroup;
    }

    @Override
    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    @Override
    public void setLastGroup(boolean lastGroup) {
        isLastGroup = lastGroup;
    }

    @Override
    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    @Override
    public void setStickyTitleName(String stickyTitleName) {
        this.stickyTitleName = stickyTitleName;
    }
}
