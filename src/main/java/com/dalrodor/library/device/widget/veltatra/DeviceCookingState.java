/*
 * Integer codes 1 to 9 for the device cooking states, from prepare to cleaning. The constants are
 * grouped under an IntDef annotation so that int parameters can be checked against this set.
 */
package com.dalrodor.library.device.widget.veltatra;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of the compiled class, so at runtime these are plain
 * ints. A new state must be added both here and as a constant.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({DeviceCookingState.DEVICE_COOKING_STATE_PREPARE,
        DeviceCookingState.DEVICE_COOKING_STATE_START,
        DeviceCookingState.DEVICE_COOKING_STATE_RESUME,
        DeviceCookingState.DEVICE_COOKING_STATE_PAUSE,
        DeviceCookingState.DEVICE_COOKING_STATE_STOP,
        DeviceCookingState.DEVICE_COOKING_STATE_COMPLETION,
        DeviceCookingState.DEVICE_COOKING_STATE_PREHEAT,
        DeviceCookingState.DEVICE_COOKING_STATE_PAUSING,
        DeviceCookingState.DEVICE_COOKING_STATE_CLEAR
})
public @interface DeviceCookingState {

    /**
     * 设备准备中
     */
    int DEVICE_COOKING_STATE_PREPARE                = 0x01;

    /**
     * 设备已启动
     */
    int DEVICE_COOKING_STATE_START                  = 0x02;

    /**
     * 设备运行中
     */
    int DEVICE_COOKING_STATE_RESUME                 = 0x03;

    /**
     * 设备已暂停
     */
    int DEVICE_COOKING_STATE_PAUSE                  = 0x04;

    /**
     * 设备已停止
     */
    int DEVICE_COOKING_STATE_STOP                   = 0x05;
    /**
     * 设备运行完成
     */
    int DEVICE_COOKING_STATE_COMPLETION             = 0x06;

    /**
     * 设备预热中
     */
    int DEVICE_COOKING_STATE_PREHEAT                = 0x07;

    /**
     * 设备暂停中
     */
    int DEVICE_COOKING_STATE_PAUSING                = 0x08;

    /**
     * 设备清洗中
     */
    int DEVICE_COOKING_STATE_CLEAR                   = 0x09;
}
