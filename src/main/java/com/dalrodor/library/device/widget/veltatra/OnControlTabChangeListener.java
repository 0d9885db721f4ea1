/*
 * Callback that reports the index of the newly selected tab.
 */
package com.dalrodor.library.device.widget.veltatra;

public interface OnControlTabChangeListener {

    void onChanged(int selectedItem);
}
