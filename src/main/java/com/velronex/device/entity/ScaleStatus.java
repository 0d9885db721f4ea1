/*
 * Lists the states of the scale: initialisation, three calibrating states, finish, error and a
 * user-scale initialisation state.
 */
package com.velronex.device.entity;

public enum ScaleStatus {
    INITSCALE,
    CALIBRATING0KG,
    CALIBRATING1KG,
    CALIBRATING3KG,
    FINISH,
    ERROR,
    INITUSERSCALE
}
