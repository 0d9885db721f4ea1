/*
 * Holds a group's cloud id, name and display order and maps them into an IngredientGroup row,
 * adding the recipe and serving-size ids that the caller knows but this object does not carry.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.IngredientGroup;

import java.io.Serializable;

/**
 * Named group of ingredients of a serving size as the cloud sends it.
 */
public class IngredientGroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private Integer order;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * The row gets its own key from the database; the cloud's group id is kept as groupId, which
     * ingredient rows refer to.
     */
    public IngredientGroup toModel(Long recipeId, Long servingSizeId, Long servingSizeGroupId) {
        // Argument order matters: the constructor takes id, groupId, recipeId, servingSizeId,
        // servingSizeGroupId, name, order, so the cloud id goes second.
        return new IngredientGroup(null, id, recipeId, servingSizeId, servingSizeGroupId, name, order);
    }
}
