package com.velronex.device.interfaces;

import com.velronex.device.entity.SerialPortOutputEntity;

/**
 * 获取设备实时数据的回调
 */
public interface OnDeviceOutputDataListener {

    /**
     * get serial port output entity
     *
     * @return {@link SerialPortOutputEntity}
     */
    SerialPortOutputEntity getDeviceOutputData();
}
