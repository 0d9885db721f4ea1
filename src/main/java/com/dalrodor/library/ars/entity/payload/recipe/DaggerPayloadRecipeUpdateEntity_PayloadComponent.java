/*
 * Wires a recipe-update topic entity to a payload. The Builder accepts an optional module and
 * supplies a default one in build. The component keeps that module and, on each inject, gets a
 * payload from the provide factory and sets it on the topic through the event request injector.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeUpdateEntity;

@SuppressWarnings("unchecked")
public final class DaggerPayloadRecipeUpdateEntity_PayloadComponent implements PayloadRecipeUpdateEntity.PayloadComponent {
    /**
     * Shared by all inject calls on this component.
     */
    private final PayloadRecipeUpdateEntity.PayloadModule payloadModule;

    private DaggerPayloadRecipeUpdateEntity_PayloadComponent(PayloadRecipeUpdateEntity.PayloadModule payloadModule) { this.payloadModule = payloadModule; }

    public static Builder builder() { return new Builder(); }

    /**
     * Shortcut for builder().build() with the default module.
     */
    public static PayloadRecipeUpdateEntity.PayloadComponent create() { return new Builder().build(); }

    private TopicRecipeUpdateEntity injectTopicRecipeUpdateEntity(TopicRecipeUpdateEntity instance) {
        // Fetches the payload at each call, so the topic receives whatever the module's provide
        // returns then.
        EventRequestEntity_MembersInjector.injectPayload(instance, PayloadRecipeUpdateEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    @Override public void inject(TopicRecipeUpdateEntity entity) { injectTopicRecipeUpdateEntity(entity); }

    public static final class Builder {
        private PayloadRecipeUpdateEntity.PayloadModule payloadModule;

        private Builder() {}

        public Builder payloadModule(PayloadRecipeUpdateEntity.PayloadModule payloadModule) {
            // Rejects null immediately, so build never has to handle an explicit null.
            this.payloadModule = Preconditions.checkNotNull(payloadModule);
            return this;
        }

        public PayloadRecipeUpdateEntity.PayloadComponent build() {
            // A default module is created only when none was given.
            if (payloadModule == null) { this.payloadModule = new PayloadRecipeUpdateEntity.PayloadModule(); }
            return new DaggerPayloadRecipeUpdateEntity_PayloadComponent(payloadModule);
        }
    }
}
