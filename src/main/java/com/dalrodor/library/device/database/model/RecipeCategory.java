/*
 * Link row joining one recipe id to one category id; Recipe.getCategories fetches these rows by
 * passing the recipe's id to their DAO.
 */
package com.dalrodor.library.device.database.model;

public class RecipeCategory {

    private Long id;

    private Long recipeId;

    private Long categoryId;

    public RecipeCategory(Long id, Long recipeId, Long categoryId) {
        this.id = id;
        this.recipeId = recipeId;
        this.categoryId = categoryId;
    }

    public RecipeCategory() {
    }

    public Long getId() {
        return id;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Primitive overload: an int or long argument binds here and cannot be null; the Long overload
     * below stores to the same field and alone can clear it.
     */
    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

}
