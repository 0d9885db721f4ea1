/*
 * Holds one ordered set of numeric values (speed, temperature, time and weight) that belongs to a
 * device setting through deviceSettingId. DeviceSetting.getParameters loads lists of these through
 * the parameter DAO using the setting's id.
 */
package com.dalrodor.library.device.database.model;

public class Parameter {
    /**
     * Capitalized unlike the other fields. The accessors are still getId and setId, and the
     * constructor maps its lower-case id argument onto it.
     */
    private Long Id;
    private Long deviceSettingId;
    /**
     * Position of this parameter within its setting; uniqueness and gaps are not checked here.
     */
    private Integer order;
    private Integer speed;
    private Integer temperature;
    private Integer time;
    private Integer weight;

    public Parameter() {

    }

    /**
     * Seven arguments, five of them Integers in a row, so a swapped speed and temperature compiles
     * without error.
     */
    public Parameter(Long id, Long deviceSettingId, Integer order, Integer speed, Integer temperature, Integer time, Integer weight) {
        this.Id = id;
        this.deviceSettingId = deviceSettingId;
        this.order = order;
        this.speed = speed;
        this.temperature = temperature;
        this.time = time;
        this.weight = weight;
    }

    public Long getDeviceSettingId() {
        return this.deviceSettingId;
    }

    public Long getId() {
        return this.Id;
    }

    public Integer getOrder() {
        return this.order;
    }

    public Integer getSpeed() {
        return this.speed;
    }

    public Integer getTemperature() {
        return this.temperature;
    }

    public Integer getTime() {
        return this.time;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public void setDeviceSettingId(Long deviceSettingId) {
        this.deviceSettingId = deviceSettingId;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
