/*
 * Fills the payload field of a TopicMessageRecipeLikeEntity with a PayloadMessageRecipeLikeEntity.
 * The Builder decides which PayloadModule the component holds. After that, every inject call asks
 * that module, through its provide factory, for a payload and passes it to
 * EventRequestEntity_MembersInjector.injectPayload. The component keeps no payload between calls,
 * so two topics injected one after the other each receive whatever the module returns on its own
 * call.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity_MembersInjector;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageRecipeLikeEntity;

public final class DaggerPayloadMessageRecipeLikeEntity_PayloadComponent implements PayloadMessageRecipeLikeEntity.PayloadComponent {
    private final PayloadMessageRecipeLikeEntity.PayloadModule payloadModule;

    private DaggerPayloadMessageRecipeLikeEntity_PayloadComponent(PayloadMessageRecipeLikeEntity.PayloadModule payloadModuleParam) {
        this.payloadModule = payloadModuleParam;
    }

    /**
     * This is a shortcut for builder().build(), so it always uses the default module.
     */
    public static PayloadMessageRecipeLikeEntity.PayloadComponent create() {
        return new Builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    private TopicMessageRecipeLikeEntity injectTopicMessageRecipeLikeEntity(TopicMessageRecipeLikeEntity entity) {
        // The factory checks for null before the payload is assigned. A module that returns null
        // therefore throws and leaves the entity's payload unchanged.
        EventRequestEntity_MembersInjector.injectPayload(entity, PayloadMessageRecipeLikeEntity_PayloadModule_ProvideFactory.provide(this.payloadModule));
        return entity;
    }

    @Override
    public void inject(TopicMessageRecipeLikeEntity entity) {
        this.injectTopicMessageRecipeLikeEntity(entity);
    }

    public static final class Builder {
        private PayloadMessageRecipeLikeEntity.PayloadModule payloadModule;

        private Builder() {
        }

        public Builder payloadModule(PayloadMessageRecipeLikeEntity.PayloadModule payloadModuleParam) {
            // A null argument is rejected here at once; it is not quietly swapped for the default
            // module in build.
            Preconditions.checkNotNull(payloadModuleParam);
            this.payloadModule = payloadModuleParam;
            return this;
        }

        public PayloadMessageRecipeLikeEntity.PayloadComponent build() {
            // If no module was given, build falls back to a new default PayloadModule. The create
            // method depends on this fallback.
            if (this.payloadModule == null) {
                this.payloadModule = new PayloadMessageRecipeLikeEntity.PayloadModule();
            }

            return new DaggerPayloadMessageRecipeLikeEntity_PayloadComponent(this.payloadModule);
        }
    }
}
