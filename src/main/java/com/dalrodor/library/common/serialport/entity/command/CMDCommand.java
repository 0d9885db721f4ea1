/*
 * Two-byte command code, main byte then sub byte, written into the inherited result buffer.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class CMDCommand extends BaseSerialCommand {
    private byte mainCMD;
    private byte subCMD;

    public CMDCommand() {
    }

    public CMDCommand(int mainCMD, int subCMD) {
        this.mainCMD = (byte) mainCMD;
        this.subCMD = (byte) subCMD;
    }

    /**
     * Splits a 16-bit code, so 0x0102 gives main 0x01 and sub 0x02. Bits above 15 are dropped by
     * the byte casts.
     */
    public CMDCommand(Integer cmd) {
        this.mainCMD = (byte) (cmd >> 8);
        this.subCMD = cmd.byteValue();
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = mainCMD;
        result[1] = subCMD;
        return result;
    }

    @Override
    protected void initialize() {
        mainCMD = 0X00;
        subCMD = 0X00;
    }
}
