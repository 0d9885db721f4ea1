/*
 * Adds first and last names to the uid read by BehaviorUserEntity, with all three read from one
 * parameter map.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public class BehaviorUserNameEntity extends BehaviorUserEntity {

    protected String firstName;

    protected String lastName;

    protected BehaviorUserNameEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        super.setParam(param);
        // Both names are given null as the fallback, unlike the post title's empty string, so code
        // reading them must handle null.
        firstName = MapUtils.getParamValue(param, "firstName", null);
        lastName = MapUtils.getParamValue(param, "lastName", null);
    }
}
