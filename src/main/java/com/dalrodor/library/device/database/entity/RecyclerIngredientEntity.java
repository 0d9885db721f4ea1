/*
 * A plain holder filled field by field through its setters, with no constructor from a model and
 * no conversion back. The group id, name and order and the ingredient order are carried along so
 * that lines can be grouped and ordered elsewhere; this class does no sorting itself. Every number
 * starts at 0 until its setter is called.
 */
package com.dalrodor.library.device.database.entity;

/**
 * One ingredient line of a serving size as the ingredient list shows it: the name (system or
 * free text), amount, unit and picture, and the group it is listed under.
 */
public class RecyclerIngredientEntity {

    /**
     * systemIngredientId, url and ingredientOrder can be set but have no getter in this class.
     */
    private long systemIngredientId;

    private String name;

    /**
     * Amount and unit are text and pass through without being parsed.
     */
    private String amount;

    private String unit;

    private String url;

    private long ingredientGroupId;

    private String ingredientGroupName;

    private int ingredientGroupOrder;

    private int ingredientOrder;

    public void setSystemIngredientId(long systemIngredientId) {
        this.systemIngredientId = systemIngredientId;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public long getIngredientGroupId() {
        return ingredientGroupId;
    }

    public void setIngredientGroupId(long ingredientGroupId) {
        this.ingredientGroupId = ingredientGroupId;
    }

    public String getIngredientGroupName() {
        return ingredientGroupName;
    }

    public void setIngredientGroupName(String ingredientGroupName) {
        this.ingredientGroupName = ingredientGroupName;
    }

    public int getIngredientGroupOrder() {
        return ingredientGroupOrder;
    }

    public void setIngredientGroupOrder(int ingredientGroupOrder) {
        this.ingredientGroupOrder = ingredientGroupOrder;
    }

    public void setIngredientOrder(int ingredientOrder) {
        this.ingredientOrder = ingredientOrder;
    }
}
