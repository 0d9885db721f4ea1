/*
 * Declares only a response type, a BaseResponse typed by CategoryListEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.CategoryListEntity;

public class RecipeCategoryModel {

    public static class Response extends BaseResponse<CategoryListEntity> {
    }
}
