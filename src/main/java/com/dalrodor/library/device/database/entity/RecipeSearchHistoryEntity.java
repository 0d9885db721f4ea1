/*
 * Wraps a RecipeSearchHistory row. The constructor reads the row, the setters let a new search be
 * built by hand, and toModel writes it back with the same id.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.RecipeSearchHistory;

/**
 * A keyword the user searched recipes for, with the time of the search in milliseconds.
 */
public class RecipeSearchHistoryEntity {

    /**
     * Null for a search built with the empty constructor, so its row is written without a key;
     * there is no setter.
     */
    private Long id;

    private String keyword;

    private long createTime;

    public RecipeSearchHistoryEntity() {
    }

    public RecipeSearchHistoryEntity(RecipeSearchHistory model) {
        if (model != null) {
            id = model.getId();
            keyword = model.getKeyword();
            // A missing time becomes 0.
            createTime = model.getCreateTime() == null ? 0 : model.getCreateTime();
        }
    }

    public Long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public RecipeSearchHistory toModel() {
        return new RecipeSearchHistory(id, keyword, createTime);
    }
}
