/*
 * Holds values read back from the device: a raw output string, speed, temperature, time and
 * weight. setSpeedByLevel derives the speed from a level value instead of storing it directly.
 */
package com.velronex.device.entity;

public class SerialPortOutputEntity {

    private String outputData;
    private int speed;
    private int temperature;
    private long time;
    private long weight;

    public String getOutputData() {
        return outputData;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTemperature() {
        return temperature;
    }

    public long getTime() {
        return time;
    }

    public long getWeight() {
        return weight;
    }

    public void setOutputData(String outputData) {
        this.outputData = outputData;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Halves the argument with integer division. Levels 6 and 7 both give speed 3, and level 1
     * gives 0.
     */
    public void setSpeedByLevel(int speedLevel) {
        speed = speedLevel / 2;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }
}
