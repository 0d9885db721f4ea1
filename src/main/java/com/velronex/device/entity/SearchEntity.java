/*
 * Pairs a search keyword with a numeric id. The keyword-only constructor sets the id to -1, so
 * such entries can be told apart from entries given a non-negative id.
 */
package com.velronex.device.entity;

public class SearchEntity {

    private long id;

    private String keyword;

    public SearchEntity(long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public SearchEntity(String keyword) {
        // -1 is the value left when no id is supplied; setId can replace it later.
        this.id = -1L;
        this.keyword = keyword;
    }

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
