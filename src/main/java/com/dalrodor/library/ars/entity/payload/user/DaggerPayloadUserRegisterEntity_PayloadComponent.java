/*
 * Fills TopicUserRegisterEntity instances with a registration payload. The inject method obtains a
 * PayloadUserRegisterEntity from the module through its factory's static provide helper and sets
 * it on the topic with EventRequestEntity_MembersInjector.injectPayload. The Builder decides which
 * module the component holds; if payloadModule was never called, build creates a default
 * PayloadUserRegisterEntity.PayloadModule, which is what create() relies on.
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.user.TopicUserRegisterEntity;

public final class DaggerPayloadUserRegisterEntity_PayloadComponent implements PayloadUserRegisterEntity.PayloadComponent {
    private final PayloadUserRegisterEntity.PayloadModule payloadModule;

    private DaggerPayloadUserRegisterEntity_PayloadComponent(
            PayloadUserRegisterEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    private TopicUserRegisterEntity injectTopicUserRegisterEntity(
            TopicUserRegisterEntity instance) {
        // A new call to the module happens for every inject, so with the default module two topics
        // injected by this component hold different payload instances.
        EventRequestEntity_MembersInjector.injectPayload(
                instance, PayloadUserRegisterEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PayloadUserRegisterEntity.PayloadComponent create() {
        return new Builder().build();
    }

    @Override
    public void inject(TopicUserRegisterEntity entity) {
        injectTopicUserRegisterEntity(entity);
    }

    public static final class Builder {
        private PayloadUserRegisterEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadUserRegisterEntity.PayloadModule payloadModule) {
            // Null is refused here, which means the null check in build only detects a builder
            // whose setter was skipped.
            Preconditions.checkNotNull(payloadModule);
            this.payloadModule = payloadModule;
            return this;
        }

        public PayloadUserRegisterEntity.PayloadComponent build() {
            if (payloadModule == null) {
                this.payloadModule = new PayloadUserRegisterEntity.PayloadModule();
            }
            return new DaggerPayloadUserRegisterEntity_PayloadComponent(payloadModule);
        }
    }
}
