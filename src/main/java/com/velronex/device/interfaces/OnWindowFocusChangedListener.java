/*
 * Single callback receiving whether the window now has focus.
 */
package com.velronex.device.interfaces;

public interface OnWindowFocusChangedListener {

    void onWindowFocusChanged(boolean hasFocus);
}
