/*
 * Adds an author id to the shared post fields, reading everything from one parameter map.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorPostAuthorEntity extends BehaviorPostBaseEntity {

    private long authorId;

    protected BehaviorPostAuthorEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        // super.setParam must run first so postId and postTitle come from the same map; without it
        // they stay 0 and null.
        super.setParam(param);
        authorId = (long) MapUtils.getParamValue(param, "authorId", 0L);
    }
}
