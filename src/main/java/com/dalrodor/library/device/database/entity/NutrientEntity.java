/*
 * Holds a read-only copy of a Nutrient's name, amount and unit, all kept as text; with no setters,
 * the values are fixed at construction.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.Nutrient;

/**
 * One nutrient line of a recipe as the nutrient list shows it.
 */
public class NutrientEntity {

    private String name;

    private String amount;

    private String unit;

    /**
     * A null nutrient leaves all three values null.
     */
    public NutrientEntity(Nutrient nutrient) {
        if (nutrient != null) {
            name = nutrient.getName();
            amount = nutrient.getAmount();
            unit = nutrient.getUnit();
        }
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }
}
