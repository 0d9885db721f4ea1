/*
 * Dagger component that gives a TopicDeviceStateEntity its payload. The Builder settles the
 * PayloadModule, defaulting to a new one. On each inject the kept module yields, through the
 * provide factory, a new PayloadDeviceStateEntity. That payload is then set with
 * EventRequestEntity_MembersInjector.injectPayload. Construction goes only through
 * builder().build() or create().
 */
package com.dalrodor.library.ars.entity.payload.device;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceStateEntity;

public final class DaggerPayloadDeviceStateEntity_PayloadComponent implements PayloadDeviceStateEntity.PayloadComponent {
    private final PayloadDeviceStateEntity.PayloadModule payloadModule;

    private DaggerPayloadDeviceStateEntity_PayloadComponent(Builder builder) {
        this.payloadModule = builder.payloadModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PayloadDeviceStateEntity.PayloadComponent create() {
        return new Builder().build();
    }

    private TopicDeviceStateEntity injectTopicDeviceStateEntity(TopicDeviceStateEntity instance) {
        // Every inject call obtains a separate payload, so repeated injections never share state.
        EventRequestEntity_MembersInjector.injectPayload(instance, PayloadDeviceStateEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    @Override
    public void inject(TopicDeviceStateEntity topicDeviceStateEntity) {
        injectTopicDeviceStateEntity(topicDeviceStateEntity);
    }

    public static final class Builder {
        private PayloadDeviceStateEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public PayloadDeviceStateEntity.PayloadComponent build() {
            // An unset module is replaced here, which is what makes create() work with no
            // arguments.
            if (payloadModule == null) {
                this.payloadModule = new PayloadDeviceStateEntity.PayloadModule();
            }
            return new DaggerPayloadDeviceStateEntity_PayloadComponent(this);
        }

        public Builder payloadModule(PayloadDeviceStateEntity.PayloadModule payloadModule) {
            // A null module fails with a NullPointerException at this call, not later in build.
            this.payloadModule = Preconditions.checkNotNull(payloadModule);
            return this;
        }
    }
}
