/*
 * Holds a message id and a group name, both overwritten from a parameter map on each setParam
 * call.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorMessageEntity implements IBehavior {

    private long messageId;

    private String messageGroup;

    protected BehaviorMessageEntity() {

    }

    @Override
    public void setParam(HashMap<String, Object> params) {

        messageId = MapUtils.getParamValue(params, "messageId", 0L);
        messageGroup = MapUtils.getParamValue(params, "messageGroup", "");
    }
}
