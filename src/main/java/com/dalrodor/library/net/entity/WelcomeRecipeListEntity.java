/*
 * Wraps a list of WelcomeRecipeEntity items under the name results. The list is null until
 * setResults is called, and the getter returns the same list object, not a copy.
 */
package com.dalrodor.library.net.entity;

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
