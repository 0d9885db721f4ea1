/*
 * Plain holder for one tag row: id is the row's key, which TagInfo.toModel leaves null, recipeId
 * ties the tag to its recipe, and name is the tag text. Nothing here keeps two tags of one recipe
 * from having the same name.
 */
package com.dalrodor.library.device.database.model;

/**
 * Tag of a recipe, one row of table TAG.
 */
public class Tag {
    private Long id;
    private Long recipeId;
    private String name;

    public Tag() {
    }

    public Tag(Long id, Long recipeId, String name) {
        this.id = id;
        this.recipeId = recipeId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
