/*
 * Gives a TopicMessageUserDisableEntity its payload, a PayloadMessageUserDisableEntity. The
 * component stores one PayloadMessageUserDisableEntity.PayloadModule, chosen through the Builder
 * or defaulted in build. On every inject call it asks that module, through the matching provide
 * factory, for an instance, checks it is not null, and passes it to
 * EventRequestEntity_MembersInjector.injectPayload. Because nothing is stored between calls, each
 * topic gets the object that the module returns for that call.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserDisableEntity;

public final class DaggerPayloadMessageUserDisableEntity_PayloadComponent implements PayloadMessageUserDisableEntity.PayloadComponent {
    private final PayloadMessageUserDisableEntity.PayloadModule payloadModule;

    private DaggerPayloadMessageUserDisableEntity_PayloadComponent(PayloadMessageUserDisableEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    /**
     * Same result as builder().build() with no module set, so the default PayloadModule is used.
     */
    public static PayloadMessageUserDisableEntity.PayloadComponent create() {
        return new Builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    private TopicMessageUserDisableEntity injectTopicMessageUserDisableEntity(TopicMessageUserDisableEntity entity) {
        // If the module returns null, provide throws before injectPayload runs, so the topic is
        // never given a null payload.
        EventRequestEntity_MembersInjector.injectPayload(entity, PayloadMessageUserDisableEntity_PayloadModule_ProvideFactory.provide(this.payloadModule));
        return entity;
    }

    @Override
    public void inject(TopicMessageUserDisableEntity entity) {
        this.injectTopicMessageUserDisableEntity(entity);
    }

    public static final class Builder {
        private PayloadMessageUserDisableEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadMessageUserDisableEntity.PayloadModule payloadModuleParam) {
            // Setting the module to null is refused here rather than being treated as a request
            // for the default.
            Preconditions.checkNotNull(payloadModuleParam);
            this.payloadModule = payloadModuleParam;
            return this;
        }

        public PayloadMessageUserDisableEntity.PayloadComponent build() {
            // Falls back to a new default PayloadModule when none was set. This case is what
            // create() relies on.
            if (this.payloadModule == null) {
                this.payloadModule = new PayloadMessageUserDisableEntity.PayloadModule();
            }

            return new DaggerPayloadMessageUserDisableEntity_PayloadComponent(this.payloadModule);
        }
    }
}
