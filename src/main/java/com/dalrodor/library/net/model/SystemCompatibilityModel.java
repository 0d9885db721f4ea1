/*
 * Declares a request with no fields and a response whose payload is a SystemCompatibilityEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.SystemCompatibilityEntity;

public class SystemCompatibilityModel {

    public static class Request {
    }

    public static class Response extends BaseResponse<SystemCompatibilityEntity> {

    }
}
