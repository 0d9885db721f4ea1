/*
 * Wraps a results list of WelcomeRecipeEntity. The same ArrayList instance is stored and returned,
 * and it is null until set.
 */
package com.velronex.device.entity;

import java.util.ArrayList;

public class WelcomeRecipeListEntity {
    private ArrayList<WelcomeRecipeEntity> results;

    public ArrayList<WelcomeRecipeEntity> getResults() {
        return results;
    }

    public void setResults(ArrayList<WelcomeRecipeEntity> results) {
        this.results = results;
    }
}
