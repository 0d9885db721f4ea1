/*
 * Holds one language's name for a system ingredient, plus its category, and copies the id,
 * language and name to and from a SysIngredientTranslation row. The category is held only in this
 * object; neither fromModel nor toModel touches it.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.SysIngredientTranslation;

import java.io.Serializable;

public class SysIngredientTranslationInfo implements Serializable {

    private SysIngredientCategoryInfo category;
    private Long id;
    private String language;
    private String name;

    /**
     * A null model leaves the fields as they were.
     */
    public void fromModel(SysIngredientTranslation model) {
        if (model != null) {
            id = model.getId();
            language = model.getLanguage();
            name = model.getName();
        }
    }

    public SysIngredientCategoryInfo getCategory() {
        return category;
    }

    public Long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public void setCategory(SysIngredientCategoryInfo category) {
        this.category = category;
    }

    /**
     * Primitive parameter, so this setter cannot clear the id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SysIngredientTranslation toModel(){
        SysIngredientTranslation model = new SysIngredientTranslation();
        model.setId(getId());
        model.setLanguage(getLanguage());
        model.setName(getName());
        return model;
    }
}
