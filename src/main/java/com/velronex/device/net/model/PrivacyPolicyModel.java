/*
 * Pairs an empty Request with a Response carrying a PrivacyPolicyEntity payload.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.PrivacyPolicyEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class PrivacyPolicyModel {

    public static class Response extends BaseResponse<PrivacyPolicyEntity> {
    }

    public static class Request {

    }
}
