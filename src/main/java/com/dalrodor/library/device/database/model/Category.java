/*
 * Plain row holder with id and name, filled either by the two-argument constructor, as
 * CategoryInfo.toModel does with the cloud id, or by the setters after the empty constructor.
 */
package com.dalrodor.library.device.database.model;

/**
 * Recipe category (name in the recipe language), one row of table CATEGORY; recipes join it through RECIPE_CATEGORY.
 */
public class Category {
    private Long id;
    private String name;

    public Category() {
    }

    public Category(Long id, String name) {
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
