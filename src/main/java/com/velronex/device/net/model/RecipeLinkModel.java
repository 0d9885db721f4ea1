/*
 * Deprecated holder for a response whose payload is a RecipeLinkEntity.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.net.base.BaseResponse;

@Deprecated
public class RecipeLinkModel {
    public static class Response extends BaseResponse<RecipeLinkEntity> {

    }

}
