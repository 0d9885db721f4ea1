/*
 * Uses RemarkCommand as both the command and the response class, with four bytes in each
 * direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.RemarkCommand;

public class Remarks implements ICommandSetting, IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return RemarkCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 4;
    }

    /**
     * To be built as a response, RemarkCommand needs a public byte[] constructor.
     */
    @Override
    public Class<?> getResponseClass() {
        return RemarkCommand.class;
    }

    @Override
    public int getResponseLength() {
        return 4;
    }
}
