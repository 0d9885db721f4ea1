package com.dalrodor.library.ars.entity.topic.user;

import com.dalrodor.library.ars.entity.payload.user.DaggerPayloadUserLogoutEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserLogoutEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicUserLogoutEntity extends EventRequestEntity<PayloadUserLogoutEntity> {

    // We will need to inject the payload instance
    protected TopicUserLogoutEntity() {
        // A new component per construction gives each logout entity its own injection pass; no
        // component is shared between instances.
        DaggerPayloadUserLogoutEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Module that allows Dagger to create the actual entity object
     */
    public static class TopicModule {
        /**
         * Each call builds a new entity; nothing is cached here.
         */
        public TopicUserLogoutEntity provide() {
            return new TopicUserLogoutEntity();
        }
    }
}
