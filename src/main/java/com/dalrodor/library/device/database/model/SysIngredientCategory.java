/*
 * Plain row holder with id and name; SysIngredientCategoryInfo.toModel fills it through the
 * two-argument constructor with the cloud id, while the empty constructor leaves both null for the
 * setters.
 */
package com.dalrodor.library.device.database.model;

/**
 * Category of system ingredients, one row of table SYS_INGREDIENT_CATEGORY.
 */
public class SysIngredientCategory {
    private Long id;
    private String name;

    public SysIngredientCategory() {
    }

    public SysIngredientCategory(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
