/*
 * Carries the rating figures of one recipe translation, keyed by translation id: the average
 * rating as text, the total rating count and the last update time. It has only plain accessors and
 * no conversion to a model.
 */
package com.dalrodor.library.device.database.info;

import java.io.Serializable;

public class RecipeRatingInfo implements Serializable {

    private Long translationId;
    /**
     * Text in the same form as RecipeInfo's rating, which RecipeInfo.getRating parses to a float,
     * reading a value that fails to parse as 0.
     */
    private String rating;
    private String lastUpdated;
    private Integer totalRating;

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getRating() {
        return rating;
    }

    public Integer getTotalRating() {
        return totalRating;
    }

    public Long getTranslationId() {
        return translationId;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTotalRating(Integer totalRating) {
        this.totalRating = totalRating;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }
}
