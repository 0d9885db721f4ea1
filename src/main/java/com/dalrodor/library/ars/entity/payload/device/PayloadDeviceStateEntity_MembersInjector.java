/*
 * Dagger MembersInjector for PayloadDeviceStateEntity that fills four fields from four Providers.
 * User and device belong to the base class in another package, so they go through that class's
 * injector helpers. Info and period are set by this class's own static helpers. The operation
 * entity's injector also reuses those two helpers.
 */
package com.dalrodor.library.ars.entity.payload.device;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceInfoEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorPeriodEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

public final class PayloadDeviceStateEntity_MembersInjector implements MembersInjector<PayloadDeviceStateEntity> {
    private final Provider<BehaviorUserEntity> userProvider;
    private final Provider<BehaviorDeviceEntity> deviceProvider;
    private final Provider<BehaviorDeviceInfoEntity> infoProvider;
    private final Provider<BehaviorPeriodEntity> periodProvider;

    public PayloadDeviceStateEntity_MembersInjector(Provider<BehaviorUserEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorDeviceInfoEntity> infoProvider, Provider<BehaviorPeriodEntity> periodProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.infoProvider = infoProvider;
        this.periodProvider = periodProvider;
    }

    public static MembersInjector<PayloadDeviceStateEntity> create(Provider<BehaviorUserEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorDeviceInfoEntity> infoProvider, Provider<BehaviorPeriodEntity> periodProvider) {
        return new PayloadDeviceStateEntity_MembersInjector(userProvider, deviceProvider, infoProvider, periodProvider);
    }

    /**
     * Also called by PayloadDeviceOperationEntity_MembersInjector, so changing what it assigns
     * affects both payload types.
     */
    public static void injectInfo(PayloadDeviceStateEntity instance, BehaviorDeviceInfoEntity info) {
        instance.info = info;
    }

    /**
     * Shared with the operation injector in the same way as injectInfo.
     */
    public static void injectPeriod(PayloadDeviceStateEntity instance, BehaviorPeriodEntity period) {
        instance.period = period;
    }

    @Override
    public void injectMembers(PayloadDeviceStateEntity instance) {
        // Base fields first, then info and period, the same order setParam reads them.
        PayloadBaseEntity_MembersInjector.injectUser(instance, userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, deviceProvider.get());
        injectInfo(instance, infoProvider.get());
        injectPeriod(instance, periodProvider.get());
    }

}
