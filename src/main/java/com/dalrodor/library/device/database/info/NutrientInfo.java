/*
 * Carries one nutrient's amount, name and unit as text between a Nutrient database model and a
 * serializable form. The constructor or fromModel copies values in from a model, and toModel
 * builds a fresh model, optionally tied to a recipe.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Nutrient;

import java.io.Serializable;

public class NutrientInfo implements Serializable {

    private static final long serialVersionUID = -7828494743220909230L;

    private String amount;
    private String name;
    private String unit;

    /**
     * A null model leaves all three fields null, since fromModel then copies nothing.
     */
    public NutrientInfo(Nutrient model) {
        fromModel(model);
    }

    public void fromModel(Nutrient model){
        if(model!=null){
            amount = model.getAmount();
            name = model.getName();
            unit = model.getUnit();
        }
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Nutrient toModel(){
        Nutrient dao = new Nutrient();
        dao.setAmount(amount);
        dao.setName(name);
        dao.setUnit(unit);
        return dao;
    }

    /**
     * Same as toModel() but also sets the recipe id that links the new Nutrient row to its recipe.
     */
    public Nutrient toModel(Long recipeId){
        Nutrient dao = new Nutrient();
        dao.setAmount(amount);
        dao.setName(name);
        dao.setUnit(unit);
        dao.setRecipeId(recipeId);
        return dao;
    }
}
