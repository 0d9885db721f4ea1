/*
 * Assigns the members of a user-view message payload. User and device go through the base
 * payload's setters, and the message set goes through this class's own setter. Unlike the read
 * payload, the message provider supplies the whole set in one get, so the payload keeps and later
 * adds to whatever set instance that provider returns.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorMessageEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

import java.util.Set;

public final class PayloadMessageUserViewEntity_MembersInjector implements MembersInjector<PayloadMessageUserViewEntity> {
    private final Provider<BehaviorUserEntity> userProvider;

    private final Provider<BehaviorDeviceEntity> deviceProvider;

    /**
     * One get yields an entire set, not individual messages.
     */
    private final Provider<Set<BehaviorMessageEntity>> messageProvider;

    /**
     * Only stores the providers; none is called until injectMembers.
     */
    public PayloadMessageUserViewEntity_MembersInjector(Provider<BehaviorUserEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider,
            Provider<Set<BehaviorMessageEntity>> messageProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.messageProvider = messageProvider;
    }

    public static MembersInjector<PayloadMessageUserViewEntity> create(
            Provider<BehaviorUserEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider,
            Provider<Set<BehaviorMessageEntity>> messageProvider) {
        return new PayloadMessageUserViewEntity_MembersInjector(userProvider, deviceProvider, messageProvider);
    }

    /**
     * Calls each provider exactly once per instance, in the order user, device, message.
     */
    @Override public void injectMembers(PayloadMessageUserViewEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, deviceProvider.get());
        injectMessage(instance, messageProvider.get());
    }

    /**
     * Assigns the set reference as given, so if the provider returns the same set each time,
     * payloads filled from it share that set.
     */
    public static void injectMessage(PayloadMessageUserViewEntity instance,
            Set<BehaviorMessageEntity> message) {
        instance.message = message;
    }
}
