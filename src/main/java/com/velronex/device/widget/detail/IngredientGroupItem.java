/*
 * A plain holder for an ingredient group's name, position and ingredient list, with no logic
 * beyond getters and setters.
 */
package com.velronex.device.widget.detail;

import com.velronex.device.widget.expandable.ExpandableItem;
import com.dalrodor.library.device.database.entity.RecyclerIngredientEntity;

import java.util.List;

/**
 * One named ingredient group. The position is stored but never read by the adapter in these files.
 */
public class IngredientGroupItem implements ExpandableItem {


    /**
     * The wildcard type means callers must cast each element; IngredientAdapter casts to
     * RecyclerIngredientEntity.
     */
    public List<?> getIngredients() {
        return ingredients;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getIngredients.
     */
    public void setIngredients(List<RecyclerIngredientEntity> ingredients) {
        this.ingredients = ingredients;
    }

    private List<RecyclerIngredientEntity> ingredients;
    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Boxed, so it stays null until setPosition is called.
     */
    private Integer position;

    public Integer getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    /**
     * Null until setName is called.
     */
    private String name;


}
