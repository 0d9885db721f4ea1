/*
 * Supplies logout topics with their payload. Calling inject with a TopicUserLogoutEntity builds a
 * PayloadUserLogoutEntity through the module's factory and hands it to
 * EventRequestEntity_MembersInjector.injectPayload. The module is chosen once by the Builder,
 * which falls back to a new default module if none was set, and is then reused for all injections
 * by this component.
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLogoutEntity;

public final class DaggerPayloadUserLogoutEntity_PayloadComponent implements PayloadUserLogoutEntity.PayloadComponent {
    private final PayloadUserLogoutEntity.PayloadModule payloadModule;

    private DaggerPayloadUserLogoutEntity_PayloadComponent(
            PayloadUserLogoutEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    private TopicUserLogoutEntity injectTopicUserLogoutEntity(
            TopicUserLogoutEntity instance) {
        // Nothing is cached: each inject call goes through the static provide helper again, so
        // with the default module each topic receives a separate new payload object.
        EventRequestEntity_MembersInjector.injectPayload(
                instance, PayloadUserLogoutEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PayloadUserLogoutEntity.PayloadComponent create() {
        return new Builder().build();
    }

    @Override
    public void inject(TopicUserLogoutEntity entity) {
        injectTopicUserLogoutEntity(entity);
    }

    public static final class Builder {
        private PayloadUserLogoutEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadUserLogoutEntity.PayloadModule payloadModule) {
            // Passing null fails immediately instead of leaving the field unset for build to
            // replace.
            Preconditions.checkNotNull(payloadModule);
            this.payloadModule = payloadModule;
            return this;
        }

        public PayloadUserLogoutEntity.PayloadComponent build() {
            if (payloadModule == null) {
                this.payloadModule = new PayloadUserLogoutEntity.PayloadModule();
            }
            return new DaggerPayloadUserLogoutEntity_PayloadComponent(payloadModule);
        }
    }
}
