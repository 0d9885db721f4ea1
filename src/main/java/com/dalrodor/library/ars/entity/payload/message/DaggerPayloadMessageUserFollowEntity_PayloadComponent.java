/*
 * Assigns a PayloadMessageUserFollowEntity as the payload of a TopicMessageUserFollowEntity. The
 * Builder fixes one PayloadModule for the component's lifetime, and uses a default one if none is
 * provided. Each inject call runs provide on that module through the provide factory, checks the
 * result is not null, and hands it to EventRequestEntity_MembersInjector.injectPayload. No payload
 * is cached, so every injected topic gets the object the module returns for that particular call.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserFollowEntity;

public final class DaggerPayloadMessageUserFollowEntity_PayloadComponent implements PayloadMessageUserFollowEntity.PayloadComponent {
    private final PayloadMessageUserFollowEntity.PayloadModule payloadModule;

    private DaggerPayloadMessageUserFollowEntity_PayloadComponent(PayloadMessageUserFollowEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    /**
     * Equivalent to builder().build() without a module, so the component uses the default
     * PayloadModule.
     */
    public static PayloadMessageUserFollowEntity.PayloadComponent create() {
        return new Builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    private TopicMessageUserFollowEntity injectTopicMessageUserFollowEntity(TopicMessageUserFollowEntity entity) {
        // The null check inside provide happens before assignment. A failing module throws, and
        // the topic's payload is left as it was.
        EventRequestEntity_MembersInjector.injectPayload(entity, PayloadMessageUserFollowEntity_PayloadModule_ProvideFactory.provide(this.payloadModule));
        return entity;
    }

    @Override
    public void inject(TopicMessageUserFollowEntity entity) {
        this.injectTopicMessageUserFollowEntity(entity);
    }

    public static final class Builder {
        private PayloadMessageUserFollowEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadMessageUserFollowEntity.PayloadModule payloadModuleParam) {
            // A null module is rejected immediately instead of falling through to the default in
            // build.
            Preconditions.checkNotNull(payloadModuleParam);
            this.payloadModule = payloadModuleParam;
            return this;
        }

        public PayloadMessageUserFollowEntity.PayloadComponent build() {
            // Only when no module was set does build create a default one.
            if (this.payloadModule == null) {
                this.payloadModule = new PayloadMessageUserFollowEntity.PayloadModule();
            }

            return new DaggerPayloadMessageUserFollowEntity_PayloadComponent(this.payloadModule);
        }
    }
}
