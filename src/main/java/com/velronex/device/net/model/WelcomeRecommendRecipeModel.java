/*
 * Declares only a Response, whose payload is a WelcomeRecipeListEntity; no request type is defined
 * here.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.WelcomeRecipeListEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class WelcomeRecommendRecipeModel {

    public static class Response extends BaseResponse<WelcomeRecipeListEntity> {
    }
}
