/*
 * Holds the same states as DeviceRunningStateEnum, in the same order, minus ERROR, so ordinals
 * match for every shared constant.
 */
package com.dalrodor.library.util.device;

public enum DeviceStateEnum {
    STANDBY,
    START_RUNNING,
    START_PREHEATING,
    START_TURBOING,
    PAUSE_RUNNING,
    PAUSE_PREHEATING,
    RESUME_RUNNING,
    RESUME_PREHEATING,
    FINISH_RUNNING,
    FINISH_PREHEATING,
    STOP,
    STOP_TURBOING
}
