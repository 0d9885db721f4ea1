/*
 * Exposes the scale weight as a long and its unit as text, plus tare.
 */
package com.velronex.device.interfaces;

public interface OnScaleTareListener {

    long getScaleWeight();

    String getScaleUnit();

    void tara();
}
