package com.dalrodor.library.common.serialport.entity.response;

/**
 *
 * This custom response is used to get current status of each device.
 *
 */
public class ModuleResponse {
    /** function response */
    private FunctionResponse functionResponse;
    /** motor response */
    private MotorResponse motorResponse;
    /** temperature response */
    private TemperatureResponse temperatureResponse;
    /** timer response */
    private TimerResponse timerResponse;
}
