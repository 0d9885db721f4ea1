/*
 * Declares only a response type, a BaseResponse typed by DeletedRecipeListEntity; no request type
 * is defined here.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.DeletedRecipeListEntity;

public class DeleteRecipeModel {

    public static class Response extends BaseResponse<DeletedRecipeListEntity> {
    }
}
