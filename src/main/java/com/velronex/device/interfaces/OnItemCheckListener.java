/*
 * Reports an item's position, its new checked state and the typed item.
 */
package com.velronex.device.interfaces;

public interface OnItemCheckListener<T> {

    void onChanged(int position, boolean checked, T t);
}
