/*
 * Gives only lengths, one byte each way; both class getters return null.
 */
package com.dalrodor.library.common.serialport.entity.setting;

public class LockSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return null;
    }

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
