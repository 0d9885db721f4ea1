/*
 * Plain holder for one ingredient amount. It has its own id and points through ids to a recipe, a
 * serving size and its group, a step, a system ingredient and an ingredient group. The amount is
 * kept as text next to a separate unit and order, so no arithmetic or conversion happens here.
 */
package com.dalrodor.library.device.database.model;

public class IngredientAmount {
    private Long id;
    private Long recipeId;
    private Long servingSizeId;
    private Long servingSizeGroupId;
    private Long stepId;
    /**
     * Stored as text rather than a number, so values are kept exactly as given and callers must
     * parse them before computing with them.
     */
    private String amount;
    /**
     * Position among sibling amounts; nothing here checks it for duplicates or gaps.
     */
    private Integer order;
    private String unit;
    private Long systemIngredientId;
    private Long ingredientGroupId;
    /**
     * Stored alongside systemIngredientId, so a row can carry a name whether or not that id is
     * set.
     */
    private String name;

    public IngredientAmount() {

    }

    /**
     * Takes all eleven fields in declaration order. Several neighbouring parameters share the Long
     * type, so swapping two id arguments compiles without error.
     */
    public IngredientAmount(Long id, Long recipeId, Long servingSizeId, Long servingSizeGroupId, Long stepId, String amount, Integer order, String unit, Long systemIngredientId, Long ingredientGroupId, String name) {
        this.id = id;
        this.recipeId = recipeId;
        this.servingSizeId = servingSizeId;
        this.servingSizeGroupId = servingSizeGroupId;
        this.stepId = stepId;
        this.amount = amount;
        this.order = order;
        this.unit = unit;
        this.systemIngredientId = systemIngredientId;
        this.ingredientGroupId = ingredientGroupId;
        this.name = name;
    }

    public String getAmount() {
        return this.amount;
    }

    public Long getId() {
        return this.id;
    }

    public Long getIngredientGroupId() {
        return this.ingredientGroupId;
    }

    public String getName() {
        return this.name;
    }

    public Integer getOrder() {
        return this.order;
    }

    public Long getRecipeId() {
        return this.recipeId;
    }

    public Long getServingSizeGroupId() {
        return this.servingSizeGroupId;
    }

    public Long getServingSizeId() {
        return this.servingSizeId;
    }

    public Long getStepId() {
        return this.stepId;
    }

    public Long getSystemIngredientId() {
        return this.systemIngredientId;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIngredientGroupId(Long ingredientGroupId) {
        this.ingredientGroupId = ingredientGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public void setServingSizeGroupId(Long servingSizeGroupId) {
        this.servingSizeGroupId = servingSizeGroupId;
    }

    public void setServingSizeId(Long servingSizeId) {
        this.servingSizeId = servingSizeId;
    }

    public void setStepId(Long stepId) {
        this.stepId = stepId;
    }

    public void setSystemIngredientId(Long systemIngredientId) {
        this.systemIngredientId = systemIngredientId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
