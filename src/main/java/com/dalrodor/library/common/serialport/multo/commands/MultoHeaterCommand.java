/*
 * Five-byte heater command. Byte 0 is the heater mode, bytes 1 and 2 are the top temperature
 * scope, and bytes 3 and 4 are the bottom scope, each copied from its two-element array.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoHeaterCommand extends BaseSerialCommand {

    private byte heaterMode;
    /**
     * Field initializers give both scopes a pair of zeros. The setters and getters pass the array
     * reference itself, so editing a returned array changes what the next getOutputBytes sends.
     */
    private byte[] heaterTopTempScope = new byte[]{0, 0};
    private byte[] heaterBottomTempScope = new byte[]{0, 0};

    public MultoHeaterCommand() {
    }

    public MultoHeaterCommand(int heaterMode) {
        this.heaterMode = (byte) heaterMode;
    }

    /**
     * Resets only the mode; both scope arrays keep their contents.
     */
    @Override
    protected void initialize() {
        this.heaterMode = 0;
    }

    @Override
    public int getCommandLength() {
        return 0x05;
    }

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
        result[0] = heaterMode;
        // Each copy takes exactly two bytes. A scope array shorter than two throws
        // IndexOutOfBoundsException, a null one throws NullPointerException, and extra elements
        // are ignored.
        System.arraycopy(heaterTopTempScope, 0, result, 1, 2);
        System.arraycopy(heaterBottomTempScope, 0, result, 3, 2);
        return result;
    }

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
