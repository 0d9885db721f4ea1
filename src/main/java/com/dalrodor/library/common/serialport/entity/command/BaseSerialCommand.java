/*
 * Abstract fixed-length frame field. The constructor sizes the result buffer from getCommandLength
 * and then calls initialize, both before any subclass field initializer or constructor body runs.
 */
package com.dalrodor.library.common.serialport.entity.command;

public abstract class BaseSerialCommand {

    protected byte[] result;

    public BaseSerialCommand() {
        result = new byte[getCommandLength()];
        initialize();
    }

    public abstract int getCommandLength();

    public abstract byte[] getOutputBytes();

    protected abstract void initialize();
}
