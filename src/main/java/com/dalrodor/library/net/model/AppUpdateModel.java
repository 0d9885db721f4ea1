/*
 * Pairs an empty request type with a BaseResponse typed by VersionEntity, so the request itself
 * carries no fields.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.VersionEntity;

public class AppUpdateModel {

    public static class Request {
    }

    public static class Response extends BaseResponse<VersionEntity> {
    }
}
