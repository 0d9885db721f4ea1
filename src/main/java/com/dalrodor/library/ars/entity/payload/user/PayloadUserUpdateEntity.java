/*
 * Update payload built on the registration payload, keeping its setParam and
 * BehaviorUserUpdateEntity behavior type while reporting USER_UPDATE as its action. The
 * constructor runs the behavior injection again with the subclass type, after the superclass
 * constructor has already injected.
 */
package com.dalrodor.library.ars.entity.payload.user;

import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.topic.user.TopicUserUpdateEntity;

public class PayloadUserUpdateEntity extends PayloadUserRegisterEntity {

    protected PayloadUserUpdateEntity() {
        DaggerBehaviorComponent.builder().build().inject(this);
    }

    @Override
    public String initAction() {
        return "USER_UPDATE";
    }

    public static class PayloadModule {

        public PayloadUserUpdateEntity provide() {
            return new PayloadUserUpdateEntity();
        }
    }

    public interface PayloadComponent {
        void inject(TopicUserUpdateEntity entity);
    }
}
