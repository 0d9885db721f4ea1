/*
 * Describes a system ingredient with its id, URL, category icon and per-language translations.
 * fromModel reads only the id and URL from a SysIngredient row. toModel writes those back and adds
 * the icon's id as a foreign key.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.SysIngredient;

import java.io.Serializable;
import java.util.List;

public class SysIngredientInfo implements Serializable {

    private SysIngredientCategoryIconInfo categoryIcon;
    private Long id;
    private List<SysIngredientTranslationInfo> translations;
    private String url;

    /**
     * The icon and translations are left untouched, so they must be filled through their setters.
     */
    public void fromModel(SysIngredient model) {
        if (model != null) {
            id = model.getId();
            url = model.getUrl();
        }
    }

    public SysIngredientCategoryIconInfo getCategoryIcon() {
        return categoryIcon;
    }

    public Long getId() {
        return id;
    }

    public List<SysIngredientTranslationInfo> getTranslations() {
        return translations;
    }

    public String getUrl() {
        return url;
    }

    public void setCategoryIcon(SysIngredientCategoryIconInfo categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    /**
     * Primitive parameter, so the id cannot be set back to null here.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setTranslations(List<SysIngredientTranslationInfo> translations) {
        this.translations = translations;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SysIngredient toModel(){
        SysIngredient model = new SysIngredient();
        model.setId(this.id);
        model.setUrl(this.url);
        // Without an icon, the model's icon id is not set. The translations list is never copied.
        if(getCategoryIcon() != null){
            model.setSysIngredientCategoryIconId(getCategoryIcon().getId());
        }
        return model;
    }
}
