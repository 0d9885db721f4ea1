package com.velronex.device.entity;

/**
 * An item of a cloud answer that the app receives but reads no field of.
 */
public class DeviceEntity {
}
