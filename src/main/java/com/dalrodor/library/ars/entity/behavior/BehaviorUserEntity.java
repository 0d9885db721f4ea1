/*
 * Base for user behaviors holding a uid read from a parameter map; subclasses call this setParam
 * before they read their own keys.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public class BehaviorUserEntity implements IBehavior {

    protected long uid;

    protected BehaviorUserEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        uid = (long) MapUtils.getParamValue(param, "uid", 0L);
    }
}
