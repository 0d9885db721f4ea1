/*
 * Names the four phases of a device's Wi-Fi link, mirroring the Bluetooth state enum.
 */
package com.dalrodor.library.util.device;

public enum DeviceWifiStateEnum {
    CONNECTED, CONNECTING, DISCONNECTING, DISCONNECTED
}
