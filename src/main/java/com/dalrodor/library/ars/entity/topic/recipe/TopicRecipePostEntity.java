package com.dalrodor.library.ars.entity.topic.recipe;

import com.dalrodor.library.ars.entity.payload.recipe.DaggerPayloadRecipePostEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipePostEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicRecipePostEntity extends EventRequestEntity<PayloadRecipePostEntity> {

    // We will need to inject the payload instance
    protected TopicRecipePostEntity() {
        // A new component is built on every construction, so each entity receives its own
        // injection pass and no component is shared between instances.
        DaggerPayloadRecipePostEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Module that allows Dagger to create the actual entity object
     */
    public static class TopicModule {
        /**
         * Returns a fresh entity on every call; nothing here caches or reuses an instance.
         */
        public TopicRecipePostEntity provide() {
            return new TopicRecipePostEntity();
        }
    }
}
