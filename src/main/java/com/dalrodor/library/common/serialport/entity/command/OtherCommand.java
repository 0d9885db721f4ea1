package com.dalrodor.library.common.serialport.entity.command;

/**
 * Body of arbitrary length taken from the given array.
 */
public class OtherCommand extends BaseSerialCommand {
    private byte[] otherCommands;

    public OtherCommand(byte[] otherCommands) {
        this.otherCommands = otherCommands;
    }

    @Override
    public int getCommandLength() {
        // the base constructor asks for the length before otherCommands is assigned
        return otherCommands == null ? 0 : otherCommands.length;
    }

    @Override
    public byte[] getOutputBytes() {
        // Returns the caller's array itself; its length sets this block's size.
        return otherCommands;
    }

    @Override
    protected void initialize() {

    }
}
