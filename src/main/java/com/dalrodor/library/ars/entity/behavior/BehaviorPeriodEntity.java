/*
 * Holds a time span read from a parameter map, as a start, an end and a duration, each a long.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorPeriodEntity implements IBehavior {

    private long startTime;

    private long endTime;

    private long duration;

    protected BehaviorPeriodEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        // Each key is read on its own with 0L as the fallback; duration is taken as given, not
        // computed from endTime minus startTime, so the three values can disagree.
        startTime = (long) MapUtils.getParamValue(param, "startTime", 0L);
        endTime = (long) MapUtils.getParamValue(param, "endTime", 0L);
        duration = (long) MapUtils.getParamValue(param, "duration", 0L);
    }
}
