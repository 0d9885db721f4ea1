/*
 * Represents one recipe step with its text fields, order and translation id, plus an optional
 * device setting, ingredient list and video. fromModel and toModel convert only the scalar fields
 * to and from a Step row. The device setting, ingredients and video are held only in this object.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Step;

import java.io.Serializable;
import java.util.List;

public class StepInfo implements Serializable {

    private static final long serialVersionUID = 8549521712923409975L;

    private String description;
    private DeviceSettingInfo deviceSetting;
    private Long id;
    private List<IngredientAmountInfo> ingredients;
    private String name;
    /**
     * Position of the step, copied to and from the model unchanged.
     */
    private Integer order;
    private String step;
    private Long translationId;
    private VideoInfo video;

    public StepInfo() {
    }

    public StepInfo(Step model) {
        fromModel(model);
    }

    /**
     * Copies only the id, translation id, name, order, description and step text. deviceSetting,
     * ingredients and video keep their current values, so on a reused instance they can still hold
     * another step's data. A null model changes nothing.
     */
    public void fromModel(Step model) {
        if (model != null) {
            id = model.getId();
            translationId = model.getTranslationId();
            name = model.getName();
            order = model.getOrder();
            description = model.getDescription();
            step = model.getStep();
        }
    }

    public String getDescription() {
        return description;
    }

    public DeviceSettingInfo getDeviceSetting() {
        return deviceSetting;
    }

    public Long getId() {
        return id;
    }

    public List<IngredientAmountInfo> getIngredients() {
        return ingredients;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    public String getStep() {
        return step;
    }

    public Long getTranslationId() {
        return translationId;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceSetting(DeviceSettingInfo deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIngredients(List<IngredientAmountInfo> ingredients) {
        this.ingredients = ingredients;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    /**
     * Ties the new row to its recipe and serving size. servingSizeGroupId is not set here.
     */
    public Step toModel(Long recipeId, Long servingSizeId) {
        Step model = new Step();
        model.setId(id);
        model.setRecipeId(recipeId);
        model.setServingSizeId(servingSizeId);
        model.setTranslationId(translationId);
        model.setName(name);
        model.setOrder(order);
        model.setDescription(description);
        model.setStep(step);
        return model;
    }

    /**
     * Same as the two-id overload plus the serving size group id. All other fields are copied the
     * same way, so a change to the field list of one overload belongs in both.
     */
    public Step toModel(Long recipeId, Long servingSizeId, Long servingSizeGroupId) {
        Step model = new Step();
        model.setId(id);
        model.setRecipeId(recipeId);
        model.setServingSizeId(servingSizeId);
        model.setServingSizeGroupId(servingSizeGroupId);
        model.setTranslationId(translationId);
        model.setName(name);
        model.setOrder(order);
        model.setDescription(description);
        model.setStep(step);
        return model;
    }
}
