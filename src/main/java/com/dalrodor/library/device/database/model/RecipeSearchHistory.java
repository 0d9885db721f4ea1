/*
 * Stores one searched keyword with its creation time, held as a Long whose unit nothing here
 * fixes.
 */
package com.dalrodor.library.device.database.model;

public class RecipeSearchHistory {

    private Long id;

    private String keyword;
    private Long createTime;

    public RecipeSearchHistory(Long id, String keyword, Long createTime) {
        this.id = id;
        this.keyword = keyword;
        this.createTime = createTime;
    }

    public RecipeSearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Primitive overload for callers holding a long; it boxes into the same field as the Long
     * overload, which alone can set it to null.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
