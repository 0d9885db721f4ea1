package com.velronex.device.interfaces;

import device.control.LegacyDeviceApi;

import com.velronex.device.entity.SerialPortInputEntity;

/**
 * 串口抽象类接口
 */
@Deprecated
public interface ISerialPortCommand {

    /**
     * Start serial port data receiving and sending process
     *
     * @param serialPortInputEntity {@link com.velronex.device.entity.SerialPortInputEntity}
     */
    void start(SerialPortInputEntity serialPortInputEntity);

    /**
     * Start serial port data receiving and sending process
     *
     * @param serialPortInputEntity {@link com.velronex.device.entity.SerialPortInputEntity}
     * @param deviceControlListener 设备控制回调监听
     */
    void start(SerialPortInputEntity serialPortInputEntity, LegacyDeviceApi deviceControlListener);

    /**
     * 设置设备内部控制回调
     *
     * @param deviceControlListener {@link LegacyDeviceApi}
     */
    void setDeviceControlListener(LegacyDeviceApi deviceControlListener);

    /**
     * 重置称重
     */
    void weightReset();

    /**
     * 停止加热和转动
     */
    void stopHeatingAndTurn();

    /**
     * 释放串口
     */
    void release();

    /**
     * 对于外部引用程序，判断串口执行器工作线程是否运行中
     *
     * @return boolean 串口线程是否执行中
     */
    boolean isRunning();
}
