/*
 * Wires a recipe-review topic entity to a payload. The Builder accepts an optional module and
 * substitutes a default one in build. The component keeps that module, and on each inject it asks
 * the provide factory for a payload and places it on the topic through the event request injector.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeReviewEntity;

@SuppressWarnings("unchecked")
public final class DaggerPayloadRecipeReviewEntity_PayloadComponent implements PayloadRecipeReviewEntity.PayloadComponent {
    /**
     * One module serves every inject call made on this component.
     */
    private final PayloadRecipeReviewEntity.PayloadModule payloadModule;

    private DaggerPayloadRecipeReviewEntity_PayloadComponent(PayloadRecipeReviewEntity.PayloadModule payloadModule) { this.payloadModule = payloadModule; }

    public static Builder builder() { return new Builder(); }

    /**
     * Equivalent to builder().build(), so the default module is used.
     */
    public static PayloadRecipeReviewEntity.PayloadComponent create() { return new Builder().build(); }

    private TopicRecipeReviewEntity injectTopicRecipeReviewEntity(TopicRecipeReviewEntity instance) {
        // A non-null payload is produced per call, since the factory rejects null.
        EventRequestEntity_MembersInjector.injectPayload(instance, PayloadRecipeReviewEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    @Override public void inject(TopicRecipeReviewEntity entity) { injectTopicRecipeReviewEntity(entity); }

    public static final class Builder {
        private PayloadRecipeReviewEntity.PayloadModule payloadModule;

        private Builder() {}

        public Builder payloadModule(PayloadRecipeReviewEntity.PayloadModule payloadModule) {
            // Null is refused here; build's fallback applies only when this setter was skipped.
            this.payloadModule = Preconditions.checkNotNull(payloadModule);
            return this;
        }

        public PayloadRecipeReviewEntity.PayloadComponent build() {
            // Fills in the default module only if the builder has none, keeping any module already
            // set.
            if (payloadModule == null) { this.payloadModule = new PayloadRecipeReviewEntity.PayloadModule(); }
            return new DaggerPayloadRecipeReviewEntity_PayloadComponent(payloadModule);
        }
    }
}
