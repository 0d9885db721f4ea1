/*
 * Injects a PayloadMessageUserCommentEntity into a TopicMessageUserCommentEntity as its payload. A
 * component is built once with a PayloadModule and keeps it. Each inject call gets a payload from
 * that module through the provide factory, checks it is not null, and stores it with
 * EventRequestEntity_MembersInjector.injectPayload. The Builder supplies a default module when
 * none is given, so create() and builder().build() produce the same kind of component.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserCommentEntity;

public final class DaggerPayloadMessageUserCommentEntity_PayloadComponent implements PayloadMessageUserCommentEntity.PayloadComponent {
    private final PayloadMessageUserCommentEntity.PayloadModule payloadModule;

    private DaggerPayloadMessageUserCommentEntity_PayloadComponent(PayloadMessageUserCommentEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    public static PayloadMessageUserCommentEntity.PayloadComponent create() {
        return new Builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    private TopicMessageUserCommentEntity injectTopicMessageUserCommentEntity(TopicMessageUserCommentEntity entity) {
        // The payload is produced and null-checked before it is assigned. If the module fails, the
        // topic keeps the payload it already had.
        EventRequestEntity_MembersInjector.injectPayload(entity, PayloadMessageUserCommentEntity_PayloadModule_ProvideFactory.provide(this.payloadModule));
        return entity;
    }

    @Override
    public void inject(TopicMessageUserCommentEntity entity) {
        // The return value of the private helper is dropped, because the caller already holds the
        // entity.
        this.injectTopicMessageUserCommentEntity(entity);
    }

    public static final class Builder {
        private PayloadMessageUserCommentEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadMessageUserCommentEntity.PayloadModule payloadModuleParam) {
            // Rejects null straight away with a NullPointerException, so the default module in
            // build is used only when this method is never called.
            Preconditions.checkNotNull(payloadModuleParam);
            this.payloadModule = payloadModuleParam;
            return this;
        }

        public PayloadMessageUserCommentEntity.PayloadComponent build() {
            // The default module is created lazily inside build, and only if no module was set
            // earlier.
            if (this.payloadModule == null) {
                this.payloadModule = new PayloadMessageUserCommentEntity.PayloadModule();
            }

            return new DaggerPayloadMessageUserCommentEntity_PayloadComponent(this.payloadModule);
        }
    }
}
