/*
 * Plain holder for one nutrient row, tied to its recipe by recipeId. Amount and unit are kept as
 * strings exactly as given, so no number parsing or unit conversion happens here.
 */
package com.dalrodor.library.device.database.model;

/**
 * Nutrient value of a recipe (name, amount and unit as given), one row of table NUTRIENT.
 */
public class Nutrient {
    private Long id;
    private Long recipeId;
    private String name;
    /**
     * A String, not a number: callers that compute with it must parse it themselves and handle
     * text that is not numeric.
     */
    private String amount;
    private String unit;

    public Nutrient() {
    }

    public Nutrient(Long id, Long recipeId, String name, String amount, String unit) {
        this.id = id;
        this.recipeId = recipeId;
        this.name = name;
        this.amount = amount;
        this.unit = unit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
