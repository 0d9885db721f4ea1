/*
 * Response-only setting at slot 12 of MultoCommandSetting's list that declares a two-byte reply
 * length.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoVersionSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    @Override
    public int getResponseLength() {
        return 2;
    }

}
