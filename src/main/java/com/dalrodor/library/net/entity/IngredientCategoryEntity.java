package com.dalrodor.library.net.entity;

/**
 * An item of a cloud answer that the app receives but reads no field of.
 */
public class IngredientCategoryEntity {
}
