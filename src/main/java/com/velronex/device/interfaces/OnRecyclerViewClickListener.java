/*
 * Single callback for footer clicks, receiving a value of type T.
 */
package com.velronex.device.interfaces;

public interface OnRecyclerViewClickListener<T> {

    void onFooterClick(T t);
}
