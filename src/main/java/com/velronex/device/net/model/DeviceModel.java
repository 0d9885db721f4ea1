/*
 * Declares the device call's types: an empty Request with no fields and a Response carrying a
 * DeviceEntity payload.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.DeviceEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class DeviceModel {

    public static class Response extends BaseResponse<DeviceEntity> {
    }

    public static class Request {

    }
}
