/*
 * Declares only a Response, whose payload is a RecommendRecipeListEntity; no request type is
 * defined here.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.RecommendRecipeListEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class RecommendRecipeModel {

    public static class Response extends BaseResponse<RecommendRecipeListEntity> {
    }
}
