/*
 * Pairs an empty Request with a Response carrying a RequestRecipeRatingList payload.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.RequestRecipeRatingList;
import com.dalrodor.library.net.base.BaseResponse;

public class RecipeRatingModel {

    public static class Response extends BaseResponse<RequestRecipeRatingList> {
    }

    public static class Request {

    }
}
