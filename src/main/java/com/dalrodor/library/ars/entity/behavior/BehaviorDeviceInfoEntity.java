/*
 * Holds recipe, step and page ids plus a relation id, all taken from a parameter map when setParam
 * runs.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorDeviceInfoEntity implements IBehavior {

    private long recipeId;

    private long stepId;

    private long pageId;

    private String relationId;

    protected BehaviorDeviceInfoEntity() {

    }

    @Override
    public void setParam(HashMap<String, Object> params) {

        // The ids are read with 0L literals, which line up with the long fields.
        recipeId = MapUtils.getParamValue(params, "recipeId", 0L);
        stepId = MapUtils.getParamValue(params, "stepId", 0L);
        pageId = MapUtils.getParamValue(params, "pageId", 0L);
        relationId = MapUtils.getParamValue(params, "relationId", "");
    }
}
