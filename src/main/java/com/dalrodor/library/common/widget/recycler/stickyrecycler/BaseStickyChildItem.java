/*
 * Stores the per-child state declared by IStickyChildItem in plain fields: three position indexes
 * and first/last flags, each with a setter and getter and no validation. The class does not itself
 * implement getType, which the adapter reads for the view type.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

public abstract class BaseStickyChildItem implements IStickyChildItem {
    /**
     * Both flags start false; nothing here keeps them consistent with the stored positions.
     */
    private boolean isLastItem;
    private boolean isFirstItem;
    /**
     * All three positions default to 0, so an item whose setters are never called reports index 0
     * rather than an unset marker.
     */
    private int childPosition;
    private int groupPosition;
    private int listPosition;

    @Override
    public int getChildPosition() {
        return childPosition;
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
    public boolean isFirstItem() {
        return isFirstItem;
    }

    @Override
    public boolean isLastItem() {
        return isLastItem;
    }

    @Override
    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    @Override
    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    @Override
    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    @Override
    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    @Override
    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }
}
