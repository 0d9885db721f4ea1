/*
 * Plain holder for one group row with two ids: id is the row's own key, which
 * IngredientGroupInfo.toModel leaves null, and groupId is the cloud's group id. recipeId,
 * servingSizeId and servingSizeGroupId tie the group to its recipe and serving size, and order
 * gives its place in the list. All fields are nullable wrappers, so a missing value stays null
 * rather than becoming 0.
 */
package com.dalrodor.library.device.database.model;

/**
 * Named group of ingredients of one serving size of a recipe, one row of table INGREDIENT_GROUP.
 */
public class IngredientGroup {
    private Long id;
    private Long groupId;
    private Long recipeId;
    private Long servingSizeId;
    private Long servingSizeGroupId;
    private String name;
    /**
     * Place of the group among its serving size's groups; null when none was given.
     */
    private Integer order;

    public IngredientGroup() {
    }

    /**
     * Parameter order is id, groupId, recipeId, servingSizeId, servingSizeGroupId, name, order;
     * four adjacent Long parameters mean that swapping two of them still compiles.
     */
    public IngredientGroup(Long id, Long groupId, Long recipeId, Long servingSizeId, Long servingSizeGroupId, String name, Integer order) {
        this.id = id;
        this.groupId = groupId;
        this.recipeId = recipeId;
        this.servingSizeId = servingSizeId;
        this.servingSizeGroupId = servingSizeGroupId;
        this.name = name;
        this.order = order;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public Long getServingSizeId() {
        return servingSizeId;
    }

    public void setServingSizeId(Long servingSizeId) {
        this.servingSizeId = servingSizeId;
    }

    public Long getServingSizeGroupId() {
        return servingSizeGroupId;
    }

    public void setServingSizeGroupId(Long servingSizeGroupId) {
        this.servingSizeGroupId = servingSizeGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
