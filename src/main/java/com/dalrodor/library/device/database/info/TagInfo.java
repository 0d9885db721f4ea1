/*
 * Holds only a tag name; this object has no id or recipe, so toModel takes the recipe id from the
 * caller.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Tag;

import java.io.Serializable;

/**
 * Tag of a recipe as the cloud sends it.
 */
public class TagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The tag row gets its own key from the database and belongs to the given recipe.
     */
    public Tag toModel(Long recipeId) {
        // Each call builds a new Tag; nothing here merges tags with equal names.
        return new Tag(null, recipeId, name);
    }
}
