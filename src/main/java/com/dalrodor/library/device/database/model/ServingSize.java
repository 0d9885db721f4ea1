/*
 * Plain holder for one serving size of a recipe: an amount with its unit, instruction text, a
 * preparation duration and a duration, linked to a recipe and a serving-size group by id.
 */
package com.dalrodor.library.device.database.model;

public class ServingSize {

    private Long id;

    private Long recipeId;

    private Long servingSizeGroupId;

    private Integer amount;

    private String servingUnit;

    private String instruction;

    /**
     * Both durations are stored as plain Integers; no unit is fixed or converted here.
     */
    private Integer preparationDuration;

    private Integer duration;

    /**
     * Parameter order differs from field order: servingSizeGroupId comes before id, and the
     * durations come before the unit and instruction. Since servingSizeGroupId, id and recipeId
     * are all Long, a swapped argument compiles without error.
     */
    public ServingSize(Long servingSizeGroupId, Long id, Long recipeId,
            Integer amount, Integer preparationDuration, Integer duration,
            String servingUnit, String instruction) {
        this.servingSizeGroupId = servingSizeGroupId;
        this.id = id;
        this.recipeId = recipeId;
        this.amount = amount;
        this.preparationDuration = preparationDuration;
        this.duration = duration;
        this.servingUnit = servingUnit;
        this.instruction = instruction;
    }

    public ServingSize() {
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

  public Long getRecipeId() { return recipeId; }

public void setRecipeId(Long recipeId) { this.recipeId = recipeId; }

  public Integer getAmount() { return amount; }

public void setAmount(Integer amount) { this.amount = amount; }

  public String getInstruction() { return instruction; }

public void setInstruction(String instruction) { this.instruction = instruction; }

  public Integer getDuration() { return duration; }

public void setDuration(Integer duration) { this.duration = duration; }

  public Integer getPreparationDuration() { return preparationDuration; }

public void setPreparationDuration(Integer preparationDuration) { this.preparationDuration = preparationDuration; }
  public Long getServingSizeGroupId() {
        return servingSizeGroupId;
    }

  public void setServingSizeGroupId(Long servingSizeGroupId) {
        this.servingSizeGroupId = servingSizeGroupId;
    }
  public String getServingUnit() {
        return servingUnit;
    }

  public void setServingUnit(String servingUnit) {
        this.servingUnit = servingUnit;
    }
}
