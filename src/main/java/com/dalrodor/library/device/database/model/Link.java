/*
 * Deprecated holder that maps a recipe id and a language to a link id, with its own row id. It
 * only stores and returns these four values.
 */
package com.dalrodor.library.device.database.model;

@Deprecated
public class Link {
    private Long id;
    private Long linkId;
    private Long recipeId;
    private String language;

    public Link() {

    }

    /**
     * Sets all four fields as given. Since linkId and recipeId are both Long, the compiler does
     * not check their argument order.
     */
    public Link(Long id, Long linkId, Long recipeId, String language) {
        this.id = id;
        this.linkId = linkId;
        this.recipeId = recipeId;
        this.language = language;
    }

    public Long getId() {
        return this.id;
    }

    public String getLanguage() {
        return this.language;
    }

    public Long getLinkId() {
        return this.linkId;
    }

    public Long getRecipeId() {
        return this.recipeId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }
}
