/*
 * Describes one ingredient line (amount and unit as strings, display name, order, ingredient group
 * and system ingredient ids) and builds IngredientAmount models from it. The info holds no recipe,
 * serving-size or step context, so the caller supplies those ids to one of the two toModel
 * overloads, which differ only in whether a step id is set.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.IngredientAmount;

import java.io.Serializable;

public class IngredientAmountInfo implements Serializable
{
    private static final long serialVersionUID = -2375062803366233469L;

    private String amount;

    private Long ingredientGroupId;

    private String name;

    private Integer order;

    private Long systemIngredientId;

    private String unit;

    public String getAmount()
    {
        return amount;
    }

    public Long getIngredientGroupId()
    {
        return ingredientGroupId;
    }

    public String getName()
    {
        return name;
    }

    public Integer getOrder()
    {
        return order;
    }

    public Long getSystemIngredientId()
    {
        return systemIngredientId;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setIngredientGroupId(Long ingredientGroupId)
    {
        this.ingredientGroupId = ingredientGroupId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOrder(Integer order)
    {
        this.order = order;
    }

    /**
     * Two overloads: a long argument lands here and is boxed, while a Long argument, null
     * included, uses the next one; both store the same field.
     */
    public void setSystemIngredientId(long systemIngredientId)
    {
        this.systemIngredientId = systemIngredientId;
    }

    public void setSystemIngredientId(Long systemIngredientId)
    {
        this.systemIngredientId = systemIngredientId;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    /**
     * Leaves the model's stepId unset. Mind the argument order: here the third Long is
     * servingSizeGroupId, while in the four-argument overload the third is stepId and
     * servingSizeGroupId moves to fourth, so switching overloads without reordering the arguments
     * puts ids into the wrong fields.
     */
    public IngredientAmount toModel(Long recipeId, Long servingSizeId, Long servingSizeGroupId)
    {
        IngredientAmount ingredientAmount = new IngredientAmount();

        ingredientAmount.setRecipeId(recipeId);
        ingredientAmount.setServingSizeId(servingSizeId);
        ingredientAmount.setServingSizeGroupId(servingSizeGroupId);
        ingredientAmount.setAmount(amount);
        ingredientAmount.setOrder(order);
        ingredientAmount.setUnit(unit);
        ingredientAmount.setSystemIngredientId(systemIngredientId);
        ingredientAmount.setIngredientGroupId(ingredientGroupId);
        ingredientAmount.setName(name);

        return ingredientAmount;
    }

    /**
     * Same copy as the three-argument version, plus stepId.
     */
    public IngredientAmount toModel(Long recipeId, Long servingSizeId, Long stepId, Long servingSizeGroupId)
    {
        IngredientAmount ingredientAmount = new IngredientAmount();

        ingredientAmount.setRecipeId(recipeId);
        ingredientAmount.setServingSizeId(servingSizeId);
        ingredientAmount.setServingSizeGroupId(servingSizeGroupId);
        ingredientAmount.setStepId(stepId);
        ingredientAmount.setAmount(amount);
        ingredientAmount.setOrder(order);
        ingredientAmount.setUnit(unit);
        ingredientAmount.setSystemIngredientId(systemIngredientId);
        ingredientAmount.setIngredientGroupId(ingredientGroupId);
        ingredientAmount.setName(name);

        return ingredientAmount;
    }
}
