/*
 * Holds one recipe id, read from a parameter map under the key recipeId with 0L passed as the
 * fallback. The protected constructor limits construction to this package and subclasses.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorRecipeEntity implements IBehavior {

    private long recipeId;

    protected BehaviorRecipeEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        recipeId = (long) MapUtils.getParamValue(param, "recipeId", 0L);
    }
}
