/*
 * Describes one serving size of a recipe, with its amount, unit, durations and instruction,
 * together with its ingredients, ingredient groups and steps. Instances sort by id through
 * compareTo. toModel produces a ServingSize row tied to a given recipe id and copies only the
 * scalar fields.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.ServingSize;

import java.io.Serializable;
import java.util.List;

public class ServingSizeInfo implements Serializable, Comparable<ServingSizeInfo> {

    private static final long serialVersionUID = 1023707446282194101L;

    private Integer amount;
    private Integer duration;
    private Long id;
    private String instruction;
    private Integer preparationDuration;
    private String servingUnit;
    private List<IngredientAmountInfo> ingredients;
    private List<IngredientGroupInfo> ingredientGroups;
    private List<StepInfo> steps;

    @Override
    public int compareTo(ServingSizeInfo another) {
        // Orders by ascending id using the difference of the two ids. For example, ids 3 and 7
        // give -4, so id 3 sorts first. Both ids must be set, because unboxing a null Long throws
        // NullPointerException.
        return (int) (this.id - another.id);
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public List<IngredientGroupInfo> getIngredientGroups() {
        return ingredientGroups;
    }

    public List<IngredientAmountInfo> getIngredients() {
        return ingredients;
    }

    public String getInstruction() {
        return instruction;
    }

    public Integer getPreparationDuration() {
        return preparationDuration;
    }

    public String getServingUnit() {
        return servingUnit;
    }

    public List<StepInfo> getSteps() {
        return steps;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIngredientGroups(List<IngredientGroupInfo> ingredientGroups) {
        this.ingredientGroups = ingredientGroups;
    }

    public void setIngredients(List<IngredientAmountInfo> ingredients) {
        this.ingredients = ingredients;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setPreparationDuration(Integer preparationDuration) {
        this.preparationDuration = preparationDuration;
    }

    public void setServingUnit(String servingUnit) {
        this.servingUnit = servingUnit;
    }

    public void setSteps(List<StepInfo> steps) {
        this.steps = steps;
    }

    /**
     * The nested ingredients, groups and steps are not part of the returned model.
     * StepInfo.toModel takes a serving size id, so steps are converted separately against this
     * row's id.
     */
    public ServingSize toModel(long recipeId){
        ServingSize model = new ServingSize();
        model.setId(id);
        model.setRecipeId(recipeId);
        model.setAmount(amount);
        model.setPreparationDuration(preparationDuration);
        model.setDuration(duration);
        model.setServingUnit(servingUnit);
        model.setInstruction(instruction);
        return model;
    }
}
