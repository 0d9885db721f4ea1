/*
 * Dagger MembersInjector for PayloadDeviceOperationEntity that fills five fields from five
 * Providers, one field per provider. Each level of the class chain owns the helpers for its own
 * fields. User and device go through the base injector in the parent package. Info and period go
 * through the state injector in this package. Only component is set here. Fields are assigned from
 * the top of the hierarchy down.
 */
package com.dalrodor.library.ars.entity.payload.device;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorComponentEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceInfoEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorPeriodEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

public final class PayloadDeviceOperationEntity_MembersInjector implements MembersInjector<PayloadDeviceOperationEntity> {
    private final Provider<BehaviorUserEntity> userProvider;
    private final Provider<BehaviorDeviceEntity> deviceProvider;
    private final Provider<BehaviorDeviceInfoEntity> infoProvider;
    private final Provider<BehaviorPeriodEntity> periodProvider;
    private final Provider<BehaviorComponentEntity> componentProvider;

    public PayloadDeviceOperationEntity_MembersInjector(Provider<BehaviorUserEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorDeviceInfoEntity> infoProvider, Provider<BehaviorPeriodEntity> periodProvider, Provider<BehaviorComponentEntity> componentProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.infoProvider = infoProvider;
        this.periodProvider = periodProvider;
        this.componentProvider = componentProvider;
    }

    public static MembersInjector<PayloadDeviceOperationEntity> create(Provider<BehaviorUserEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorDeviceInfoEntity> infoProvider, Provider<BehaviorPeriodEntity> periodProvider, Provider<BehaviorComponentEntity> componentProvider) {
        return new PayloadDeviceOperationEntity_MembersInjector(userProvider, deviceProvider, infoProvider, periodProvider, componentProvider);
    }

    /**
     * Public static, matching the other injectors' helpers, so other code can set the component
     * without running the full injection.
     */
    public static void injectComponent(PayloadDeviceOperationEntity instance, BehaviorComponentEntity component) {
        instance.component = component;
    }

    @Override
    public void injectMembers(PayloadDeviceOperationEntity instance) {
        // User and device go through the base injector because they are protected fields of a
        // class in another package.
        PayloadBaseEntity_MembersInjector.injectUser(instance, userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, deviceProvider.get());
        // Info and period reuse the state injector's helpers rather than repeating the assignments
        // here.
        PayloadDeviceStateEntity_MembersInjector.injectInfo(instance, infoProvider.get());
        PayloadDeviceStateEntity_MembersInjector.injectPeriod(instance, periodProvider.get());
        // Component is set last; setParam reads it after all inherited fields.
        injectComponent(instance, componentProvider.get());
    }

}
