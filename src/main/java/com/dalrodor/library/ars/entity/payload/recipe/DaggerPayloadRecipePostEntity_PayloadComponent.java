/*
 * Wires a recipe-post topic entity to a payload. The Builder takes an optional payload module and
 * falls back to a default one in build. The component keeps that module, and each inject call
 * obtains a payload from it through the provide factory and stores it on the topic entity through
 * the event request injector.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipePostEntity;

@SuppressWarnings("unchecked")
public final class DaggerPayloadRecipePostEntity_PayloadComponent implements PayloadRecipePostEntity.PayloadComponent {
    /**
     * Fixed for the component's lifetime; every inject call draws from this one module.
     */
    private final PayloadRecipePostEntity.PayloadModule payloadModule;

    private DaggerPayloadRecipePostEntity_PayloadComponent(PayloadRecipePostEntity.PayloadModule payloadModule) { this.payloadModule = payloadModule; }

    /**
     * Use this to supply a custom module; create is the shortcut for the default one.
     */
    public static DaggerPayloadRecipePostEntity_PayloadComponent.Builder builder() {
        return new DaggerPayloadRecipePostEntity_PayloadComponent.Builder();
    }

    /**
     * Same result as builder().build() without a module, so the default module is used.
     */
    public static PayloadRecipePostEntity.PayloadComponent create() { return new DaggerPayloadRecipePostEntity_PayloadComponent.Builder().build(); }

    private TopicRecipePostEntity injectTopicRecipePostEntity(TopicRecipePostEntity instance) {
        // The payload is fetched per call, so with the default module two injected topics get
        // separate payloads.
        EventRequestEntity_MembersInjector.injectPayload(instance, PayloadRecipePostEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    @Override public void inject(TopicRecipePostEntity entity) { injectTopicRecipePostEntity(entity); }

    public static final class Builder {
        private PayloadRecipePostEntity.PayloadModule payloadModule;

        private Builder() {}

        public DaggerPayloadRecipePostEntity_PayloadComponent.Builder payloadModule(PayloadRecipePostEntity.PayloadModule payloadModule) {
            // A null module is rejected at once, so build's null check only covers a builder whose
            // setter was never called.
            this.payloadModule = Preconditions.checkNotNull(payloadModule);
            return this;
        }

        public PayloadRecipePostEntity.PayloadComponent build() {
            // The default module is created only when none was set, so an explicit module is never
            // overwritten.
            if (payloadModule == null) { this.payloadModule = new PayloadRecipePostEntity.PayloadModule(); }
            return new DaggerPayloadRecipePostEntity_PayloadComponent(payloadModule);
        }
    }
}
