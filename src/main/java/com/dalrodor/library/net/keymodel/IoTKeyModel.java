/*
 * A response type only: IoTKeyResponse fixes the envelope's payload to IoTKeyEntity, and no
 * request body is declared here.
 */
package com.dalrodor.library.net.keymodel;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.IoTKeyEntity;

/**
 * Answer of the IoT key registration: the keys the device uses for its IoT connection.
 */
public class IoTKeyModel {

    public static class IoTKeyResponse extends BaseResponse<IoTKeyEntity> {
    }
}
