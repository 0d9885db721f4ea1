/*
 * Holds one device setting entry: its order plus speed, temperature, time and weight, all as
 * nullable integers. toModel copies them unchanged into a Parameter row that belongs to the given
 * device setting id.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Parameter;

import java.io.Serializable;

public class SettingInfo implements Serializable {

    private static final long serialVersionUID = 6546447559532561113L;

    /**
     * Position of this entry among the entries of one device setting, passed to the model as it
     * is.
     */
    private Integer order;
    private Integer speed;
    private Integer temperature;
    private Integer time;
    private Integer weight;

    public Integer getOrder() {
        return order;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public Integer getTime() {
        return time;
    }

    public Integer getWeight() {
        return weight;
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

    /**
     * Null values stay null in the model; nothing is given a default or checked against a range.
     */
    public Parameter toModel(Long deviceSettingId){
        Parameter model = new Parameter();
        model.setDeviceSettingId(deviceSettingId);
        model.setOrder(order);
        model.setSpeed(speed);
        model.setTemperature(temperature);
        model.setTime(time);
        model.setWeight(weight);
        return model;
    }
}
