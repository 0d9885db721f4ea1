/*
 * Holds only a recipe id as a nullable Long, so an unset id stays null rather than 0.
 */
package com.dalrodor.library.device.database.model;

/**
 * Id of a recipe that came with the device; rows of table FACTORY_RECIPE survive a reset of the recipe tables.
 */
public class FactoryRecipe {
    private Long id;

    public FactoryRecipe() {
    }

    public FactoryRecipe(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
