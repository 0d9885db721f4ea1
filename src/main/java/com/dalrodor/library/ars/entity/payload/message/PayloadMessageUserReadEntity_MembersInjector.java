/*
 * Assigns the three injectable members of a user-read message payload. User and device go through
 * the base payload's static setters, and message goes through this class's own setter. The
 * providers are fixed at construction, and injectMembers calls get on each provider once per
 * instance it fills, so whether two payloads share a behavior object depends only on what each
 * provider returns.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorMessageEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

public final class PayloadMessageUserReadEntity_MembersInjector implements MembersInjector<PayloadMessageUserReadEntity> {
    private final Provider<BehaviorUserEntity> userProvider;

    private final Provider<BehaviorDeviceEntity> deviceProvider;

    private final Provider<BehaviorMessageEntity> messageProvider;

    /**
     * Stores the providers without calling them; no behavior object exists until injectMembers
     * runs.
     */
    public PayloadMessageUserReadEntity_MembersInjector(Provider<BehaviorUserEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorMessageEntity> messageProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.messageProvider = messageProvider;
    }

    /**
     * Static entry point equivalent to the constructor, so callers can build the injector from the
     * three providers in one call.
     */
    public static MembersInjector<PayloadMessageUserReadEntity> create(
            Provider<BehaviorUserEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider,
            Provider<BehaviorMessageEntity> messageProvider) {
        return new PayloadMessageUserReadEntity_MembersInjector(userProvider, deviceProvider, messageProvider);
    }

    @Override public void injectMembers(PayloadMessageUserReadEntity instance) {
        // Inherited members are set through the base payload's injector rather than by this class,
        // which declares only message.
        PayloadBaseEntity_MembersInjector.injectUser(instance, userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, deviceProvider.get());
        // Message is set last, after both inherited members are in place.
        injectMessage(instance, messageProvider.get());
    }

    /**
     * Static so a component can set the field without holding an injector; writing the protected
     * field directly works because this class shares the payload's package.
     */
    public static void injectMessage(PayloadMessageUserReadEntity instance, BehaviorMessageEntity message) {
        instance.message = message;
    }
}
