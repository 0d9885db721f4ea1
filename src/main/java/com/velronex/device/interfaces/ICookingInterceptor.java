/*
 * Implementers supply two actions: starting preheat and intercepting the cooking start.
 */
package com.velronex.device.interfaces;

public interface ICookingInterceptor {

    void startPreheat();

    /**
     * 中断启动烹饪流程
     */
    void interceptStartCooking();
}
