/*
 * Plain holder for a user's note, tied to a recipe translation id and a step translation id, with
 * a title, the note text, a last-updated string and a status. Every field is boxed or a string and
 * may be null. The class has no logic beyond getters and setters.
 */
package com.dalrodor.library.device.database.model;

public class Note {
    private Long id;
    private Long userId;
    private Long recipeTranslationId;
    private Long stepTranslationId;
    private String title;
    private String note;
    /**
     * Kept as a string, so ordering by it is textual rather than numeric unless callers parse it.
     */
    private String lastUpdated;
    private Integer status;

    public Note() {

    }

    /**
     * Takes eight fields in declaration order. The four leading Long values, and the three strings
     * after them, can each be swapped without a compile error.
     */
    public Note(Long id, Long userId, Long recipeTranslationId, Long stepTranslationId, String title, String note, String lastUpdated, Integer status) {
        this.id = id;
        this.userId = userId;
        this.recipeTranslationId = recipeTranslationId;
        this.stepTranslationId = stepTranslationId;
        this.title = title;
        this.note = note;
        this.lastUpdated = lastUpdated;
        this.status = status;
    }

    public Long getId() {
        return this.id;
    }

    public String getLastUpdated() {
        return this.lastUpdated;
    }

    public String getNote() {
        return this.note;
    }

    public Long getRecipeTranslationId() {
        return this.recipeTranslationId;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Long getStepTranslationId() {
        return this.stepTranslationId;
    }

    public String getTitle() {
        return this.title;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRecipeTranslationId(Long recipeTranslationId) {
        this.recipeTranslationId = recipeTranslationId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStepTranslationId(Long stepTranslationId) {
        this.stepTranslationId = stepTranslationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
