package com.dalrodor.library.ars.entity.topic.user;

import com.dalrodor.library.ars.entity.payload.user.DaggerPayloadUserUpdateEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserUpdateEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicUserUpdateEntity extends EventRequestEntity<PayloadUserUpdateEntity> {

    // We will need to inject the payload instance
    protected TopicUserUpdateEntity() {
        // Each construction builds its own component, so every update entity gets a separate
        // injection pass and shares no component.
        DaggerPayloadUserUpdateEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Module that allows Dagger to create the actual entity object
     */
    public static class TopicModule {
        /**
         * Every call constructs a new entity; no caching or reuse.
         */
        public TopicUserUpdateEntity provide() {
            return new TopicUserUpdateEntity();
        }
    }
}
