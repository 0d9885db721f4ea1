/*
 * Two-byte command holding a main command code and a sub command code. The bit-string constructor
 * of MultoSerialPortCommand always places one of these first in its command list.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoCMDCommand extends BaseSerialCommand {

    private byte mainCMD;
    private byte subCMD;

    public MultoCMDCommand() {
    }

    /**
     * Both ints are cast to byte, which keeps only their low 8 bits; for example, 0x1FF becomes
     * 0xFF.
     */
    public MultoCMDCommand(int mainCMD, int subCMD) {
        this.mainCMD = (byte) mainCMD;
        this.subCMD = (byte) subCMD;
    }

    @Override
    protected void initialize() {
        mainCMD = 0;
        subCMD = 0;
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = mainCMD;
        result[1] = subCMD;
        return result;
    }
}
