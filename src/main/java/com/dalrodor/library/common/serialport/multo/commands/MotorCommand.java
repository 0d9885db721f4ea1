/*
 * Three-byte motor command whose payload is speed level, direction and turbo lock, in that order.
 * Each constructor fills only its own fields, so the others keep their zero default.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MotorCommand extends BaseSerialCommand {
    private byte direction;
    private byte speedLevel;
    private byte turboLock;

    public MotorCommand() {
    }

    public MotorCommand(int turboLock) {
        this.turboLock = (byte) turboLock;
    }

    public MotorCommand(int speedLevel, int direction) {
        this.speedLevel = (byte) speedLevel;
        this.direction = (byte) direction;
    }

    @Override
    protected void initialize() {
        speedLevel = 0;
        direction = 0;
        turboLock = 0;
    }

    @Override
    public int getCommandLength() {
        return 3;
    }

    @Override
    public byte[] getOutputBytes() {
        // The output order differs from the two-argument constructor's order: MotorCommand(3, 1)
        // gives the bytes 03 01 00. There is no turbo-lock setter, so that byte is set only by the
        // one-argument constructor.
        result[0] = speedLevel;
        result[1] = direction;
        result[2] = turboLock;
        return result;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    public void setSpeedLevel(byte speedLevel) {
        this.speedLevel = speedLevel;
    }
}
