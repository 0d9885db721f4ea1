package com.dalrodor.library.ars.entity.topic.user;

import com.dalrodor.library.ars.entity.payload.user.DaggerPayloadUserRegisterEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserRegisterEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicUserRegisterEntity extends EventRequestEntity<PayloadUserRegisterEntity> {

    // We will need to inject the payload instance
    protected TopicUserRegisterEntity() {
        // Building a fresh component per construction gives each register entity its own injection
        // pass, with no component shared between instances.
        DaggerPayloadUserRegisterEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Module that allows Dagger to create the actual entity object
     */
    public static class TopicModule {
        /**
         * Returns a newly constructed entity on each call; none is reused.
         */
        public TopicUserRegisterEntity provide() {
            return new TopicUserRegisterEntity();
        }
    }
}
