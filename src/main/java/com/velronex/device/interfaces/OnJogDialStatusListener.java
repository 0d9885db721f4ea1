/*
 * Turn callbacks return a boolean to the caller; click, press and release callbacks return
 * nothing.
 */
package com.velronex.device.interfaces;

/**
 * Proxy interface for dial listener
 */
public interface OnJogDialStatusListener {

    void onClick();

    void onLongPress();

    void onStopLongPress();

    void onRelease();

    boolean onTurnLeft();

    boolean onTurnRight();
}
