/*
 * Pairs an empty Request with a Response carrying a RequestRecipeInfoList payload.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.RequestRecipeInfoList;
import com.dalrodor.library.net.base.BaseResponse;

public class RecipeModel {

    public static class Response extends BaseResponse<RequestRecipeInfoList> {
    }

    public static class Request {

    }
}
