/*
 * Injects login payloads into topics. Calling inject with a TopicUserLoginEntity asks the
 * module-backed factory for a PayloadUserLoginEntity and stores it on the topic through
 * EventRequestEntity_MembersInjector.injectPayload. The Builder fixes the module used for every
 * later injection and creates a default module when none was given, so create() and
 * builder().build() behave the same.
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLoginEntity;

public final class DaggerPayloadUserLoginEntity_PayloadComponent implements PayloadUserLoginEntity.PayloadComponent {
    private final PayloadUserLoginEntity.PayloadModule payloadModule;

    private DaggerPayloadUserLoginEntity_PayloadComponent(
            PayloadUserLoginEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    private TopicUserLoginEntity injectTopicUserLoginEntity(
            TopicUserLoginEntity instance) {
        // The payload is produced fresh on each inject call via the static provide helper; with
        // the default module every topic gets its own new PayloadUserLoginEntity.
        EventRequestEntity_MembersInjector.injectPayload(
                instance, PayloadUserLoginEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PayloadUserLoginEntity.PayloadComponent create() {
        return new Builder().build();
    }

    @Override
    public void inject(TopicUserLoginEntity entity) {
        injectTopicUserLoginEntity(entity);
    }

    public static final class Builder {
        private PayloadUserLoginEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadUserLoginEntity.PayloadModule payloadModule) {
            // A null module is rejected here, so the fallback in build only applies when this
            // setter was never called.
            Preconditions.checkNotNull(payloadModule);
            this.payloadModule = payloadModule;
            return this;
        }

        public PayloadUserLoginEntity.PayloadComponent build() {
            if (payloadModule == null) {
                this.payloadModule = new PayloadUserLoginEntity.PayloadModule();
            }
            return new DaggerPayloadUserLoginEntity_PayloadComponent(payloadModule);
        }
    }
}
