/*
 * Collects a user profile update from one parameter map, chaining through BehaviorUserNameEntity
 * and BehaviorUserEntity so that uid and names are read before the profile fields.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorUserUpdateEntity extends BehaviorUserNameEntity {

    private int gender;

    private int country;

    private int ageGroup;

    private String timezone;

    private boolean subscribeNews;

    protected BehaviorUserUpdateEntity() {
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        // The super chain has to stay first: it sets uid, firstName and lastName, which this class
        // never reads itself.
        super.setParam(param);
        // The int and boolean casts unbox whatever the map lookup returns, with 0 and false passed
        // as the fallbacks.
        gender = (int) MapUtils.getParamValue(param, "gender", 0);
        country = (int) MapUtils.getParamValue(param, "country", 0);
        ageGroup = (int) MapUtils.getParamValue(param, "ageGroup", 0);
        timezone = MapUtils.getParamValue(param, "timezone", "");
        subscribeNews = (boolean) MapUtils.getParamValue(param, "subscribeNews", false);
    }
}
