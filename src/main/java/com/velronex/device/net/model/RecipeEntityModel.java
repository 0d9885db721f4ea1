/*
 * Pairs an empty Request with a Response whose payload is a RequestRecipeEntityList.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.RequestRecipeEntityList;
import com.dalrodor.library.net.base.BaseResponse;

public class RecipeEntityModel {

    public static class Response extends BaseResponse<RequestRecipeEntityList> {
    }

    public static class Request {

    }
}
