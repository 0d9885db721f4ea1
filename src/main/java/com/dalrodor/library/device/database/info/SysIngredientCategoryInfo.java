/*
 * Holds an ingredient category id and name from the cloud; toModel copies both into a
 * SysIngredientCategory, so the local row's key is the cloud id.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.SysIngredientCategory;

import java.io.Serializable;

/**
 * Category of a system ingredient as the cloud sends it.
 */
public class SysIngredientCategoryInfo implements Serializable {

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

    /**
     * A null id stays null in the model.
     */
    public SysIngredientCategory toModel() {
        return new SysIngredientCategory(id, name);
    }
}
