/*
 * Declares no methods itself; its nested interface delivers cooking parameters as an Android
 * Bundle.
 */
package com.velronex.device.interfaces;

import android.os.Bundle;

public interface OnManualCookingListener {

    interface CookingParamsListener {

        /**
         * 远程传入预设烹饪参数
         *
         * @param params 预设参数
         */
        void onRemotePresetCookingParams(Bundle params);
    }
}
