/*
 * Registration payload whose behavior type is BehaviorUserUpdateEntity. The constructor has a
 * freshly built DaggerBehaviorComponent inject its members. setParam spreads a single parameter
 * map across the base class, the user member and the device member. The nested module is the
 * source of instances for the registration topic component.
 */
package com.dalrodor.library.ars.entity.payload.user;

import com.dalrodor.library.ars.entity.behavior.BehaviorUserUpdateEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserRegisterEntity;

import java.util.HashMap;

public class PayloadUserRegisterEntity extends PayloadBaseEntity<BehaviorUserUpdateEntity> {

    protected PayloadUserRegisterEntity() {
        DaggerBehaviorComponent.builder().build().inject(this);
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        // The base class handles the map before the same map reaches user and then device.
        super.setParam(param);
        user.setParam(param);
        device.setParam(param);
    }

    @Override
    public String initAction() {
        return "USER_REGISTRATION";
    }

    public static class PayloadModule {

        public PayloadUserRegisterEntity provide() {
            return new PayloadUserRegisterEntity();
        }
    }

    public interface PayloadComponent {
        void inject(TopicUserRegisterEntity entity);
    }
}
