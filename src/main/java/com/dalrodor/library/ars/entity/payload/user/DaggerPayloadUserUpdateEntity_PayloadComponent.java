/*
 * Connects update topics to their payload. For each TopicUserUpdateEntity passed to inject, the
 * component obtains a PayloadUserUpdateEntity from its module through the factory's static provide
 * helper and assigns it via EventRequestEntity_MembersInjector.injectPayload. The module is fixed
 * at build time; when the caller set none, build creates a default one, so create() gives the same
 * result as builder().build().
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.user.TopicUserUpdateEntity;

public final class DaggerPayloadUserUpdateEntity_PayloadComponent implements PayloadUserUpdateEntity.PayloadComponent {
    private final PayloadUserUpdateEntity.PayloadModule payloadModule;

    private DaggerPayloadUserUpdateEntity_PayloadComponent(
            PayloadUserUpdateEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    private TopicUserUpdateEntity injectTopicUserUpdateEntity(
            TopicUserUpdateEntity instance) {
        // The module is consulted on every inject call, so with the default module each topic gets
        // its own freshly made payload.
        EventRequestEntity_MembersInjector.injectPayload(
                instance, PayloadUserUpdateEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PayloadUserUpdateEntity.PayloadComponent create() {
        return new Builder().build();
    }

    @Override
    public void inject(TopicUserUpdateEntity entity) {
        injectTopicUserUpdateEntity(entity);
    }

    public static final class Builder {
        private PayloadUserUpdateEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadUserUpdateEntity.PayloadModule payloadModule) {
            // Fails fast on a null module; build then only substitutes a default when this method
            // was not called at all.
            Preconditions.checkNotNull(payloadModule);
            this.payloadModule = payloadModule;
            return this;
        }

        public PayloadUserUpdateEntity.PayloadComponent build() {
            if (payloadModule == null) {
                this.payloadModule = new PayloadUserUpdateEntity.PayloadModule();
            }
            return new DaggerPayloadUserUpdateEntity_PayloadComponent(payloadModule);
        }
    }
}
