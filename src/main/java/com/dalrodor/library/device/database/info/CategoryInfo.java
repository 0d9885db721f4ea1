/*
 * Holds a category id and name and builds the two rows a recipe needs: the Category itself, keyed
 * by the cloud id, and the RecipeCategory link between recipe and category.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Category;
import com.dalrodor.library.device.database.model.RecipeCategory;

import java.io.Serializable;

/**
 * Category of a recipe as the cloud sends it; gives both the category row and the row that links
 * it to a recipe.
 */
public class CategoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Category toModel() {
        return new Category(id, name);
    }

    /**
     * The link row gets its own key from the database; it holds the recipe and this category.
     */
    public RecipeCategory toRecipeCategoryModel(Long recipeId) {
        // Called once per recipe that has this category, giving one link row per pair; the
        // category id is copied as is, so it is null here too if none was sent.
        return new RecipeCategory(null, recipeId, id);
    }
}
