/*
 * Carries a single tick flag for list items to extend; it is false until setSelected changes it.
 */
package com.velronex.device.entity;

/**
 * An item of a list the user can tick.
 */
public class ItemSelectBaseEntity {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
