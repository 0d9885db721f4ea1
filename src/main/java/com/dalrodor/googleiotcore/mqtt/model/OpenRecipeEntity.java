/*
 * Mutable bean for a recipe reference: a language, a numeric recipe id that defaults to 0, and a
 * name. The setters assign the two capitalised fields without this, which works only because the
 * parameter names are lowercase and so do not shadow them.
 */
package com.dalrodor.googleiotcore.mqtt.model;

public class OpenRecipeEntity {
    private String language;
    private long RecipeId;
    private String RecipeName;

    public String getLanguage() {
        return language;
    }

    public long getRecipeId() {
        return RecipeId;
    }

    public String getRecipeName() {
        return RecipeName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRecipeId(long recipeId) {
        RecipeId = recipeId;
    }

    public void setRecipeName(String recipeName) {
        RecipeName = recipeName;
    }
}
