/*
 * Sets the payload of a TopicMessageUserReadEntity to a PayloadMessageUserReadEntity. The
 * component holds one PayloadModule, taken from the Builder or created by default. On each inject
 * call it asks that module for an instance through the provide factory, rejects null, and stores
 * the result with EventRequestEntity_MembersInjector.injectPayload. Since nothing is kept between
 * calls, each topic receives the object that the module returns at the moment it is injected.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserReadEntity;

public final class DaggerPayloadMessageUserReadEntity_PayloadComponent implements PayloadMessageUserReadEntity.PayloadComponent {
    private final PayloadMessageUserReadEntity.PayloadModule payloadModule;

    private DaggerPayloadMessageUserReadEntity_PayloadComponent(PayloadMessageUserReadEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    /**
     * Builds the component with the default module, exactly like builder().build().
     */
    public static PayloadMessageUserReadEntity.PayloadComponent create() {
        return new Builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    private TopicMessageUserReadEntity injectTopicMessageUserReadEntity(TopicMessageUserReadEntity entity) {
        // Producing and null-checking the payload both happen before assignment, so a failure
        // leaves the topic unchanged.
        EventRequestEntity_MembersInjector.injectPayload(entity, PayloadMessageUserReadEntity_PayloadModule_ProvideFactory.provide(this.payloadModule));
        return entity;
    }

    @Override
    public void inject(TopicMessageUserReadEntity entity) {
        this.injectTopicMessageUserReadEntity(entity);
    }

    public static final class Builder {
        private PayloadMessageUserReadEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadMessageUserReadEntity.PayloadModule payloadModuleParam) {
            // Refuses null at once; leaving this method uncalled is the only way to get the
            // default module.
            Preconditions.checkNotNull(payloadModuleParam);
            this.payloadModule = payloadModuleParam;
            return this;
        }

        public PayloadMessageUserReadEntity.PayloadComponent build() {
            // The default PayloadModule is created here only when the Builder has none.
            if (this.payloadModule == null) {
                this.payloadModule = new PayloadMessageUserReadEntity.PayloadModule();
            }

            return new DaggerPayloadMessageUserReadEntity_PayloadComponent(this.payloadModule);
        }
    }
}
