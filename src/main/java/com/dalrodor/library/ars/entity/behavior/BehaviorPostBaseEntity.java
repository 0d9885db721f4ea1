/*
 * Base for the post behaviors: reads a post id and title from a parameter map, and subclasses
 * extend setParam with their own keys.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public class BehaviorPostBaseEntity implements IBehavior {

    protected long postId;

    protected String postTitle;

    protected BehaviorPostBaseEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        postId = (long) MapUtils.getParamValue(param, "postId", 0L);
        // The title is given an empty string as its fallback, so it differs from the name fields
        // in BehaviorUserNameEntity, whose fallback is null.
        postTitle = MapUtils.getParamValue(param, "postTitle", "");
    }
}
