/*
 * Two integer codes marking the start and end of preheating, grouped under a source-retained
 * IntDef annotation.
 */
package com.dalrodor.library.device.widget.veltatra;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({DevicePreheatState.DEVICE_COOKING_START_PREHEAT,
        DevicePreheatState.DEVICE_COOKING_FINISH_PREHEAT})
public @interface DevicePreheatState {
    int DEVICE_COOKING_START_PREHEAT         = 0x01;
    int DEVICE_COOKING_FINISH_PREHEAT        = 0x02;
}
