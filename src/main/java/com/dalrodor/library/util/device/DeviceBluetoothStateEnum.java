/*
 * Names the four phases of a device's Bluetooth link, from connecting through disconnected.
 */
package com.dalrodor.library.util.device;

public enum DeviceBluetoothStateEnum {
    CONNECTED,
    CONNECTING,
    DISCONNECTING,
    DISCONNECTED
}
