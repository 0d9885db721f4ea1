package com.dalrodor.library.device.database.entity;

/**
 * Ingredient of a recipe as IngredientEntityCommand handles it; the rows it reads come back as
 * {@link RecyclerIngredientEntity}.
 */
public class IngredientEntity {
}
