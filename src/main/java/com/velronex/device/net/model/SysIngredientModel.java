/*
 * Pairs an empty Request with a Response carrying a RequestIngredientEntity payload.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.RequestIngredientEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class SysIngredientModel {

    public static class Response extends BaseResponse<RequestIngredientEntity> {
    }

    public static class Request {

    }
}
