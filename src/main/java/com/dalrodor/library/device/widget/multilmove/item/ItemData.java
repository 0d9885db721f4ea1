/*
 * Contract for item data that exposes a readable and writable visibility value.
 */
package com.dalrodor.library.device.widget.multilmove.item;

/**
 * <p>描述:item数据</p>
 */
public interface ItemData {

    int getVisibility();
    void setVisibility(int visibility);
}
