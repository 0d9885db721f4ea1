/*
 * Dagger MembersInjector that fills the user and device fields of a PayloadBaseEntity from two
 * Providers. The static injectUser and injectDevice helpers are the only code in this document
 * that writes those protected fields from outside the class hierarchy. The subclass injectors in
 * other packages call them instead of assigning the fields directly. injectMembers pulls one value
 * from each provider per call.
 */
package com.dalrodor.library.ars.entity.payload;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;

import javax.inject.Provider;

public final class PayloadBaseEntity_MembersInjector<U extends BehaviorUserEntity> implements MembersInjector<PayloadBaseEntity<U>> {
    private final Provider<U> userProvider;
    private final Provider<BehaviorDeviceEntity> deviceProvider;

    public PayloadBaseEntity_MembersInjector(Provider<U> userProvider, Provider<BehaviorDeviceEntity> deviceProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
    }

    public static <U extends BehaviorUserEntity> MembersInjector<PayloadBaseEntity<U>> create(Provider<U> userProvider, Provider<BehaviorDeviceEntity> deviceProvider) {
        return new PayloadBaseEntity_MembersInjector<U>(userProvider, deviceProvider);
    }

    /**
     * Public static so that injectors in the bookmark and device packages, which are not
     * subclasses and so cannot reach the protected field, can still set it.
     */
    public static <U extends BehaviorUserEntity> void injectDevice(PayloadBaseEntity<U> instance, BehaviorDeviceEntity device) {
        instance.device = device;
    }

    public static <U extends BehaviorUserEntity> void injectUser(PayloadBaseEntity<U> instance, U user) {
        instance.user = user;
    }

    @Override
    public void injectMembers(PayloadBaseEntity<U> instance) {
        // User is fetched and assigned before device; each call asks both providers again, so
        // injecting two instances makes four get calls.
        injectUser(instance, userProvider.get());
        injectDevice(instance, deviceProvider.get());
    }

}
