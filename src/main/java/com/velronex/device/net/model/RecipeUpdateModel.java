/*
 * Pairs an empty Request with a Response carrying a RequestRecipeUpdateEntity payload.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.RequestRecipeUpdateEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class RecipeUpdateModel {

    public static class Response extends BaseResponse<RequestRecipeUpdateEntity> {
    }

    public static class Request {

    }
}
