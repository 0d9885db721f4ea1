/*
 * Pairs a rating request holding one int with a BaseResponse typed by RecipeRatingEntity, which
 * reports the rating back along with a recipe id and a total.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class RecipeRatingModel {

    public static class Request {
        // 评分
        private int rating;

        /**
         * The int is stored without checks; no range is enforced here.
         */
        public Request(int rating) {
            this.rating = rating;
        }

        public int getRating() {
            return this.rating;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }
    }

    public static class Response extends BaseResponse<RecipeRatingEntity> {

    }

    public static class RecipeRatingEntity {
        // 评分
        private String rating;
        // 食谱ID
        private long recipeId;
        //总评分
        private int totalRating;

        /**
         * The rating comes back as a string while the request sends an int, so callers must parse
         * it before comparing numbers.
         */
        public String getRating() {
            return this.rating;
        }

        public long getRecipeId() {
            return this.recipeId;
        }

        public int getTotalRating() {
            return this.totalRating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setRecipeId(long recipeId) {
            this.recipeId = recipeId;
        }

        public void setTotalRating(int totalRating) {
            this.totalRating = totalRating;
        }
    }

}
