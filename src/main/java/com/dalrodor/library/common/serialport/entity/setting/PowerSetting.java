/*
 * Lengths only, four bytes in each direction; getCommandClass and getResponseClass both return
 * null.
 */
package com.dalrodor.library.common.serialport.entity.setting;

public class PowerSetting implements ICommandSetting, IResponseSetting {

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
        return 4;
    }
}
