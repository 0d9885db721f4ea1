/*
 * Dagger component that gives a TopicRecipeBookmarkEntity its payload. The Builder settles which
 * PayloadModule to use, falling back to a new one. The component keeps that module and, on every
 * inject call, asks it for a PayloadRecipeBookmarkEntity through the provide factory. The entity
 * is then handed to EventRequestEntity_MembersInjector.injectPayload. Use builder().build() or
 * create(); the constructor is private.
 */
package com.dalrodor.library.ars.entity.payload.bookmark;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.bookmark.TopicRecipeBookmarkEntity;

public final class DaggerPayloadRecipeBookmarkEntity_PayloadComponent implements PayloadRecipeBookmarkEntity.PayloadComponent {
    private final PayloadRecipeBookmarkEntity.PayloadModule payloadModule;

    private DaggerPayloadRecipeBookmarkEntity_PayloadComponent(Builder builder) {
        this.payloadModule = builder.payloadModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PayloadRecipeBookmarkEntity.PayloadComponent create() {
        return new Builder().build();
    }

    private TopicRecipeBookmarkEntity injectTopicRecipeBookmarkEntity(TopicRecipeBookmarkEntity instance) {
        // The module's provide is called on every inject, so two topics injected by the same
        // component receive two separate payload objects, not a shared one.
        EventRequestEntity_MembersInjector.injectPayload(instance, PayloadRecipeBookmarkEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    @Override
    public void inject(TopicRecipeBookmarkEntity topicRecipeBookmarkEntity) {
        injectTopicRecipeBookmarkEntity(topicRecipeBookmarkEntity);
    }

    public static final class Builder {
        private PayloadRecipeBookmarkEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public PayloadRecipeBookmarkEntity.PayloadComponent build() {
            // Leaving the module unset is allowed; build then creates a default module, which is
            // also what create() relies on.
            if (payloadModule == null) {
                this.payloadModule = new PayloadRecipeBookmarkEntity.PayloadModule();
            }
            return new DaggerPayloadRecipeBookmarkEntity_PayloadComponent(this);
        }

        public Builder payloadModule(PayloadRecipeBookmarkEntity.PayloadModule payloadModule) {
            // Passing null throws a NullPointerException at once rather than leaving the field
            // unset for build to replace.
            this.payloadModule = Preconditions.checkNotNull(payloadModule);
            return this;
        }
    }
}
