/*
 * Deprecated setting whose request is four bytes and whose response is five, one byte longer.
 * MultoCommandSetting's list does not include it.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

@Deprecated
public class MultoPowerSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return null;
    }

    @Override
    public int getRequestCommandLength() {
        return 4;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    @Override
    public int getResponseLength() {
        // This differs from the request's 4, so the two lengths must not be assumed equal.
        return 5;
    }

}
