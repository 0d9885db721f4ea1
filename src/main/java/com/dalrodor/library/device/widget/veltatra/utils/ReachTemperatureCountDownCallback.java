/*
 * Receives the notice when the handler's countdown runs out.
 */
package com.dalrodor.library.device.widget.veltatra.utils;

public interface ReachTemperatureCountDownCallback {

    void onReachMaxLimitedTemperature();
}
