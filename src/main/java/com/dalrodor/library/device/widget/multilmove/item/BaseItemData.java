/*
 * Stores the single visibility value that the ItemData contract reads and writes.
 */
package com.dalrodor.library.device.widget.multilmove.item;

import android.view.View;

public class BaseItemData implements ItemData {
    /**
     * New items start visible, and the setter stores any int without checking it.
     */
    protected int visibility = View.VISIBLE;

    @Override
    public int getVisibility() {
        return visibility;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
