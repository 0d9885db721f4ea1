/*
 * Login payload with BehaviorUserEntity as its behavior type. Its constructor asks a freshly built
 * DaggerBehaviorComponent to inject its members. setParam forwards one parameter map to the base
 * class and then to the user and device members. The nested module creates instances for the login
 * topic component.
 */
package com.dalrodor.library.ars.entity.payload.user;

import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLoginEntity;

import java.util.HashMap;

public class PayloadUserLoginEntity extends PayloadBaseEntity<BehaviorUserEntity> {

    protected PayloadUserLoginEntity() {
        DaggerBehaviorComponent.builder().build().inject(this);
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        // The base class receives the map first, then the same map is handed to user and to device
        // in that order.
        super.setParam(param);
        user.setParam(param);
        device.setParam(param);
    }

    @Override
    public String initAction() {
        return "USER_LOGIN";
    }

    public static class PayloadModule {

        public PayloadUserLoginEntity provide() {
            return new PayloadUserLoginEntity();
        }
    }

    public interface PayloadComponent {
        void inject(TopicUserLoginEntity entity);
    }
}
