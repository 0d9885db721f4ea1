package com.dalrodor.library.ars.entity.topic.recipe;

import com.dalrodor.library.ars.entity.payload.recipe.DaggerPayloadRecipeUpdateEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipeUpdateEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicRecipeUpdateEntity extends EventRequestEntity<PayloadRecipeUpdateEntity> {

    // We will need to inject the payload instance
    protected TopicRecipeUpdateEntity() {
        // Building a new component on each construction gives every update entity its own
        // injection pass, sharing no component between instances.
        DaggerPayloadRecipeUpdateEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Module that allows Dagger to create the actual entity object
     */
    public static class TopicModule {
        /**
         * Every call returns a newly constructed entity; nothing is cached.
         */
        public TopicRecipeUpdateEntity provide() {
            return new TopicRecipeUpdateEntity();
        }
    }
}
