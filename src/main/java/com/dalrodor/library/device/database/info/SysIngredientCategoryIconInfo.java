/*
 * Holds an ingredient category icon: its id and two image URLs, one normal and one pressed.
 * Identity rests on the id alone through equals and hashCode. fromModel and toModel copy all three
 * fields to and from a SysIngredientCategoryIcon row.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.SysIngredientCategoryIcon;

import java.io.Serializable;
import java.util.Objects;

public class SysIngredientCategoryIconInfo implements Serializable {

    private String iconUrl;
    private Long id;
    private String pressIconUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SysIngredientCategoryIconInfo)) return false;
        SysIngredientCategoryIconInfo info = (SysIngredientCategoryIconInfo) o;
        // An instance without an id is equal only to itself. A null id on the other side
        // simply gives false.
        return id != null && id.equals(info.id);
    }

    /**
     * A null model leaves the fields unchanged.
     */
    public void fromModel(SysIngredientCategoryIcon model) {
        if (model != null) {
            id = model.getId();
            iconUrl = model.getIconUrl();
            pressIconUrl = model.getPressIconUrl();
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public String getPressIconUrl() {
        return pressIconUrl;
    }

    @Override
    public int hashCode() {
        // Uses only the id, consistent with equals, so all instances without an id hash alike.
        return Objects.hash(id);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Takes a primitive, so an id set through here can no longer be null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setPressIconUrl(String pressIconUrl) {
        this.pressIconUrl = pressIconUrl;
    }

    public SysIngredientCategoryIcon toModel(){
        SysIngredientCategoryIcon model = new SysIngredientCategoryIcon();
        model.setId(id);
        model.setIconUrl(iconUrl);
        model.setPressIconUrl(pressIconUrl);
        return model;
    }

}
