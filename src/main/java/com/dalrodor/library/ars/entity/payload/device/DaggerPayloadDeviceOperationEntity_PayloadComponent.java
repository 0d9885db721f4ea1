/*
 * Dagger component that gives a TopicDeviceOperationEntity its payload. The Builder picks the
 * PayloadModule to keep, creating a default one if none was given. Each inject call asks that
 * module, through the provide factory, for a new PayloadDeviceOperationEntity. The result is then
 * stored with EventRequestEntity_MembersInjector.injectPayload. Instances come only from
 * builder().build() or create().
 */
package com.dalrodor.library.ars.entity.payload.device;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceOperationEntity;

public final class DaggerPayloadDeviceOperationEntity_PayloadComponent implements PayloadDeviceOperationEntity.PayloadComponent {
    private final PayloadDeviceOperationEntity.PayloadModule payloadModule;

    private DaggerPayloadDeviceOperationEntity_PayloadComponent(Builder builder) {
        this.payloadModule = builder.payloadModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PayloadDeviceOperationEntity.PayloadComponent create() {
        return new Builder().build();
    }

    private TopicDeviceOperationEntity injectTopicDeviceOperationEntity(TopicDeviceOperationEntity instance) {
        // A fresh operation payload is built per inject call; topics injected by the same
        // component do not share one.
        EventRequestEntity_MembersInjector.injectPayload(instance, PayloadDeviceOperationEntity_PayloadModule_ProvideFactory.provide(payloadModule));
        return instance;
    }

    @Override
    public void inject(TopicDeviceOperationEntity topicDeviceOperationEntity) {
        injectTopicDeviceOperationEntity(topicDeviceOperationEntity);
    }

    public static final class Builder {
        private PayloadDeviceOperationEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public PayloadDeviceOperationEntity.PayloadComponent build() {
            // Allows build without an explicit module; create() depends on this default.
            if (payloadModule == null) {
                this.payloadModule = new PayloadDeviceOperationEntity.PayloadModule();
            }
            return new DaggerPayloadDeviceOperationEntity_PayloadComponent(this);
        }

        public Builder payloadModule(PayloadDeviceOperationEntity.PayloadModule payloadModule) {
            // Rejects null straight away with a NullPointerException instead of letting build
            // substitute the default.
            this.payloadModule = Preconditions.checkNotNull(payloadModule);
            return this;
        }
    }
}
