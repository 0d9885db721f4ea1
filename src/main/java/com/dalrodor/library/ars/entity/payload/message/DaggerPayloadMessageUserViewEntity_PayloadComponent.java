/*
 * Gives a TopicMessageUserViewEntity a PayloadMessageUserViewEntity as its payload. A single
 * PayloadModule, set through the Builder or defaulted in build, stays with the component. Every
 * inject call asks it for an instance through the provide factory, checks the instance is not
 * null, and stores it with EventRequestEntity_MembersInjector.injectPayload. Nothing is cached, so
 * each topic gets whatever the module returns for its own call.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserViewEntity;

public final class DaggerPayloadMessageUserViewEntity_PayloadComponent implements PayloadMessageUserViewEntity.PayloadComponent {
    private final PayloadMessageUserViewEntity.PayloadModule payloadModule;

    private DaggerPayloadMessageUserViewEntity_PayloadComponent(PayloadMessageUserViewEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    /**
     * Shortcut for builder().build(), which means the default module is used.
     */
    public static PayloadMessageUserViewEntity.PayloadComponent create() {
        return new Builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    private TopicMessageUserViewEntity injectTopicMessageUserViewEntity(TopicMessageUserViewEntity entity) {
        // If the module returns null, provide throws before injectPayload, and the topic keeps its
        // earlier payload.
        EventRequestEntity_MembersInjector.injectPayload(entity, PayloadMessageUserViewEntity_PayloadModule_ProvideFactory.provide(this.payloadModule));
        return entity;
    }

    @Override
    public void inject(TopicMessageUserViewEntity entity) {
        this.injectTopicMessageUserViewEntity(entity);
    }

    public static final class Builder {
        private PayloadMessageUserViewEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadMessageUserViewEntity.PayloadModule payloadModuleParam) {
            // A null module fails here instead of being replaced by the default.
            Preconditions.checkNotNull(payloadModuleParam);
            this.payloadModule = payloadModuleParam;
            return this;
        }

        public PayloadMessageUserViewEntity.PayloadComponent build() {
            // When no module was given, build creates a default one before constructing the
            // component.
            if (this.payloadModule == null) {
                this.payloadModule = new PayloadMessageUserViewEntity.PayloadModule();
            }

            return new DaggerPayloadMessageUserViewEntity_PayloadComponent(this.payloadModule);
        }
    }
}
