/*
 * Groups the request and response shapes for adding a recipe to the shopping list: Request carries
 * a recipe id and a serving size id, and Response is a BaseResponse with a plain Object payload
 * type.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class AddShoppingListModel {

    public static class Response extends BaseResponse<Object> {
    }


    public static class Request {

        private long recipeId;
        private long servingSizeId;

        /**
         * Both ids must be given up front; the setters below allow either one to be replaced
         * later.
         */
        public Request(long recipeId, long servingSizeId) {
            this.recipeId = recipeId;
            this.servingSizeId = servingSizeId;
        }

        public long getRecipeId() {
            return recipeId;
        }

        public long getServingSizeId() {
            return servingSizeId;
        }

        public void setRecipeId(long recipeId) {
            this.recipeId = recipeId;
        }

        public void setServingSizeId(long servingSizeId) {
            this.servingSizeId = servingSizeId;
        }
    }


}
