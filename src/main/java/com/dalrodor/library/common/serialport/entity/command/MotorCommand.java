/*
 * Three-byte motor field holding speed level, direction and turbo lock, in that order, written
 * into the inherited result buffer.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class MotorCommand extends BaseSerialCommand {
    private byte speedLevel;
    private byte direction;
    private byte turboLock;

    public MotorCommand() {
    }

    /**
     * Sets only the turbo lock; speed and direction stay zero, so new MotorCommand(1) outputs 0,
     * 0, 1.
     */
    public MotorCommand(int turboLock) {
        this.turboLock = (byte) turboLock;
    }

    /**
     * Leaves the turbo lock at zero, so new MotorCommand(3, 1) outputs 3, 1, 0.
     */
    public MotorCommand(int speedLevel, int direction) {
        this.speedLevel = (byte) speedLevel;
        this.direction = (byte) direction;
    }

    @Override
    public int getCommandLength() {
        return 3;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = speedLevel;
        result[1] = direction;
        result[2] = turboLock;
        return result;
    }

    @Override
    protected void initialize() {
        speedLevel = 0;
        direction = 0;
        turboLock = 0;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    public void setSpeedLevel(byte speedLevel) {
        this.speedLevel = speedLevel;
    }
}
