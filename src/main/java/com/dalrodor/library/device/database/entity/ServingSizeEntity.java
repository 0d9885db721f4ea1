/*
 * Copies a ServingSize row into primitive fields and attaches the step list separately. toModel
 * turns it back into a row, with the caller supplying both keys. Any number missing from the row
 * reads as 0 here. getDefault builds a size with an amount of 4 for recipes whose sizes are not
 * known.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.ServingSize;

import java.io.Serializable;
import java.util.List;

/**
 * One serving size of a recipe with its steps. servingSizeId is the cloud's id of the size,
 * servingSizeGroupId the key of its row.
 */
public class ServingSizeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Amount of the serving size used when a recipe names none that matches. */
    private static final int DEFAULT_AMOUNT = 4;

    /**
     * 0 when unknown; copied into the row as it is.
     */
    private long recipeId;

    private long servingSizeId;

    private long servingSizeGroupId;

    /**
     * Number of servings; 0 when the row had none, and getDefault sets 4.
     */
    private int amount;

    private int preparationDuration;

    private int duration;

    private String servingUnit;

    private String instruction;

    /**
     * Never filled by the constructor; null until setStepList is called.
     */
    private List<StepEntity> stepList;

    public ServingSizeEntity() {
    }

    /**
     * A null model leaves the numbers at 0 and the texts and steps null.
     */
    public ServingSizeEntity(ServingSize model) {
        if (model != null) {
            recipeId = model.getRecipeId() == null ? 0 : model.getRecipeId();
            servingSizeId = model.getId() == null ? 0 : model.getId();
            servingSizeGroupId = model.getServingSizeGroupId() == null ? 0 : model.getServingSizeGroupId();
            amount = model.getAmount() == null ? 0 : model.getAmount();
            preparationDuration = model.getPreparationDuration() == null ? 0 : model.getPreparationDuration();
            duration = model.getDuration() == null ? 0 : model.getDuration();
            servingUnit = model.getServingUnit();
            instruction = model.getInstruction();
        }
    }

    /**
     * A serving size with the default amount and no steps, for a recipe whose sizes are unknown.
     */
    public ServingSizeEntity getDefault() {
        // Returns a new entity and leaves this one unchanged; its ids and durations stay 0, so it
        // has no row of its own.
        ServingSizeEntity entity = new ServingSizeEntity();
        entity.setAmount(DEFAULT_AMOUNT);
        return entity;
    }

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public long getServingSizeId() {
        return servingSizeId;
    }

    public void setServingSizeId(long servingSizeId) {
        this.servingSizeId = servingSizeId;
    }

    public long getServingSizeGroupId() {
        return servingSizeGroupId;
    }

    public void setServingSizeGroupId(long servingSizeGroupId) {
        this.servingSizeGroupId = servingSizeGroupId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPreparationDuration() {
        return preparationDuration;
    }

    public void setPreparationDuration(int preparationDuration) {
        this.preparationDuration = preparationDuration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getServingUnit() {
        return servingUnit;
    }

    public void setServingUnit(String servingUnit) {
        this.servingUnit = servingUnit;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public List<StepEntity> getStepList() {
        return stepList;
    }

    public void setStepList(List<StepEntity> stepList) {
        this.stepList = stepList;
    }

    /**
     * Row for the given keys; a group id of 0 lets the database give the row its key.
     */
    public ServingSize toModel(Long servingSizeGroupId, Long servingSizeId) {
        // Uses the arguments, not the fields, for both keys, so this entity's own servingSizeId
        // and servingSizeGroupId are ignored. For example, toModel(0L, 12L) and toModel(null, 12L)
        // give a null key with size id 12, while toModel(5L, 12L) keeps key 5. The step list is
        // not part of the row.
        return new ServingSize(servingSizeGroupId == null || servingSizeGroupId == 0 ? null : servingSizeGroupId,
                servingSizeId, recipeId, amount, preparationDuration, duration, servingUnit, instruction);
    }
}
