/*
 * Five-byte heater field: the mode byte, then a two-byte top temperature scope, then a two-byte
 * bottom one.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class HeaterCommand extends BaseSerialCommand {
    private byte heaterMode;
    /**
     * These field initializers run after the base constructor's initialize call, so both scopes
     * start as two zero bytes.
     */
    private byte[] heaterTopTempScope = new byte[]{0x00, 0};
    private byte[] heaterBottomTempScope = new byte[]{0x00, 0};

    public HeaterCommand() {
    }

    public HeaterCommand(int heaterMode) {
        this.heaterMode = (byte) heaterMode;
    }

    @Override
    public int getCommandLength() {
        return 5;
    }

    /**
     * Returns the stored array itself, so editing it changes what the next getOutputBytes call
     * writes.
     */
    public byte[] getHeaterBottomTempScope() {
        return heaterBottomTempScope;
    }

    public byte getHeaterMode() {
        return heaterMode;
    }

    public byte[] getHeaterTopTempScope() {
        return heaterTopTempScope;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = heaterMode;

        System.arraycopy(heaterTopTempScope, 0, result, 1, 2);
        System.arraycopy(heaterBottomTempScope, 0, result, 3, 2);

        return result;
    }

    @Override
    protected void initialize() {
        heaterMode = 0;
    }

    /**
     * The array is kept by reference. Output copies its first two bytes, so it must hold at least
     * two.
     */
    public void setHeaterBottomTempScope(byte[] heaterBottomTempScope) {
        this.heaterBottomTempScope = heaterBottomTempScope;
    }

    public void setHeaterMode(byte heaterMode) {
        this.heaterMode = heaterMode;
    }

    public void setHeaterTopTempScope(byte[] heaterTopTempScope) {
        this.heaterTopTempScope = heaterTopTempScope;
    }
}
