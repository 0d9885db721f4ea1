package com.dalrodor.library.ars.entity.topic.user;

import com.dalrodor.library.ars.entity.payload.user.DaggerPayloadUserLoginEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserLoginEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicUserLoginEntity extends EventRequestEntity<PayloadUserLoginEntity> {

    // We will need to inject the payload instance
    protected TopicUserLoginEntity() {
        // Each construction builds its own component, so every login entity gets a separate
        // injection pass with no shared component.
        DaggerPayloadUserLoginEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Module that allows Dagger to create the actual entity object
     */
    public static class TopicModule {
        /**
         * A new entity on every call; no caching or reuse.
         */
        public TopicUserLoginEntity provide() {
            return new TopicUserLoginEntity();
        }
    }
}
