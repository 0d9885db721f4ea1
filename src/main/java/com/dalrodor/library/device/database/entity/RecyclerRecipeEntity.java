/*
 * Extends RecipeEntity with state that exists only on the list screen and is never written to a
 * Recipe row: flags, download progress, the history time and key, and the current steps.
 * fromSearchEntity fills the inherited recipe fields from another entity. getRating and
 * getTotalRatingValue turn the nullable inherited values into plain numbers for display. Equality
 * is inherited, so two items with the same recipe id count as equal whatever their list state.
 */
package com.dalrodor.library.device.database.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * A recipe as a list item: the recipe with what the list shows about it (new, selected, download
 * progress, when it was cooked) and, while it is cooked, the steps of the chosen serving size.
 */
public class RecyclerRecipeEntity extends RecipeEntity {

    private static final long serialVersionUID = 1L;

    private boolean isNew;

    private boolean select;

    /**
     * Download progress as the caller sets it; this class does not bound it.
     */
    private int progress;

    private long historyTime;

    private long historyId;

    private List<StepEntity> currentStepList;

    /**
     * Takes over the fields of a recipe known from a search result.
     */
    public void fromSearchEntity(RecipeEntity entity) {
        // A null entity leaves the item unchanged; otherwise every recipe field except
        // currentServingSizeId is replaced.
        if (entity != null) {
            copyFrom(entity);
        }
    }

    /** The average rating, 0 when there is none. */
    public float getRating() {
        // For example, "4.5" gives 4.5, while null or "" gives 0, and "n/a" fails to parse and
        // also gives 0.
        String rating = getRatingText();
        if (TextUtils.isEmpty(rating)) {
            return 0f;
        }
        try {
            return Float.parseFloat(rating);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The number of ratings, 0 when there is none. */
    public int getTotalRatingValue() {
        // Unboxes only after the null check, so a null total gives 0 and 12 gives 12.
        return getTotalRating() == null ? 0 : getTotalRating();
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(long historyTime) {
        this.historyTime = historyTime;
    }

    /** The key of the history row this item was read from, 0 when it is no history item. */
    public long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(long historyId) {
        this.historyId = historyId;
    }

    public List<StepEntity> getCurrentStepList() {
        return currentStepList;
    }

    public void setCurrentStepList(List<StepEntity> currentStepList) {
        this.currentStepList = currentStepList;
    }
}
