/*
 * Deprecated setting with one-byte request and response lengths; MultoCommandSetting's list does
 * not include it.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

@Deprecated
public class MultoLockSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return null;
    }

    /**
     * Because it implements both setting interfaces, it could be listed as either a command
     * setting or a response setting.
     */
    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }

}
