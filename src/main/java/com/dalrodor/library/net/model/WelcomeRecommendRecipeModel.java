package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.WelcomeRecipeListEntity;

/**
 * Response carrying the welcome page recipe list.
 */
public class WelcomeRecommendRecipeModel {

    public static class Response extends BaseResponse<WelcomeRecipeListEntity> {
    }
}
