/*
 * Reads the shared post fields and then an author id from one parameter map; its fields match
 * BehaviorPostAuthorEntity, but it is a separate type.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorPostRecipeReviewEntity extends BehaviorPostBaseEntity {

    private long authorId;

    protected BehaviorPostRecipeReviewEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        super.setParam(param);
        authorId = (long) MapUtils.getParamValue(param, "authorId", 0L);
    }
}
