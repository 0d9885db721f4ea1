/*
 * Logout payload that inherits setParam and the BehaviorUserEntity behavior type from the login
 * payload and only changes the action to USER_LOGOUT. Its constructor runs the behavior
 * component's inject again with the subclass type, after the superclass constructor has run its
 * own injection.
 */
package com.dalrodor.library.ars.entity.payload.user;

import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLogoutEntity;

public class PayloadUserLogoutEntity extends PayloadUserLoginEntity {

    protected PayloadUserLogoutEntity() {
        DaggerBehaviorComponent.builder().build().inject(this);
    }

    @Override
    public String initAction() {
        return "USER_LOGOUT";
    }

    public static class PayloadModule {

        public PayloadUserLogoutEntity provide() {
            return new PayloadUserLogoutEntity();
        }
    }

    public interface PayloadComponent {
        void inject(TopicUserLogoutEntity entity);
    }
}
