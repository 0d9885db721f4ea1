package com.dalrodor.library.ars.entity.topic.recipe;

import com.dalrodor.library.ars.entity.payload.recipe.DaggerPayloadRecipeReviewEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipeReviewEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicRecipeReviewEntity extends EventRequestEntity<PayloadRecipeReviewEntity> {

    // We will need to inject the payload instance
    protected TopicRecipeReviewEntity() {
        // A fresh component per construction means every review entity gets its own injection
        // pass, with nothing shared across instances.
        DaggerPayloadRecipeReviewEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Module that allows Dagger to create the actual entity object
     */
    public static class TopicModule {
        /**
         * Each call constructs a new entity; no instance is cached or reused here.
         */
        public TopicRecipeReviewEntity provide() {
            return new TopicRecipeReviewEntity();
        }
    }
}
