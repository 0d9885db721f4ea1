/*
 * Reports a click with the item position and its typed value.
 */
package com.velronex.device.interfaces;

public interface OnItemClickListener<T> {

    void onClick(int position, T t);
}
