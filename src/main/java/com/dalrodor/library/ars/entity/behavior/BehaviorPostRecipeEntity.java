/*
 * Extends the shared post id and title with a language tag read from the same parameter map.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorPostRecipeEntity extends BehaviorPostBaseEntity {

    private String postLanguage;

    protected BehaviorPostRecipeEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        super.setParam(param);
        // Unlike the empty-string fallback for the base title, the language fallback is the tag
        // en-US.
        postLanguage = MapUtils.getParamValue(param, "postLanguage", "en-US");
    }
}
