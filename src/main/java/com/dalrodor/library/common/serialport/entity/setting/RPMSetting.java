/*
 * Lengths only, six bytes in each direction; both class getters return null.
 */
package com.dalrodor.library.common.serialport.entity.setting;

public class RPMSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return null;
    }

    @Override
    public int getRequestCommandLength() {
        return 6;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    @Override
    public int getResponseLength() {
        return 6;
    }
}
