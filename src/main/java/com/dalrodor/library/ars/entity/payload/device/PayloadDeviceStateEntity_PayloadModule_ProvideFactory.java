/*
 * Wraps PayloadDeviceStateEntity.PayloadModule as a Dagger Factory so that a component can obtain
 * a PayloadDeviceStateEntity when it needs one. The get method and the static provide method run
 * the same steps: each asks the module for a new instance and refuses a null one.
 */
package com.dalrodor.library.ars.entity.payload.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadDeviceStateEntity_PayloadModule_ProvideFactory implements Factory<PayloadDeviceStateEntity> {
  private final PayloadDeviceStateEntity.PayloadModule module;

  public PayloadDeviceStateEntity_PayloadModule_ProvideFactory(
      PayloadDeviceStateEntity.PayloadModule module) {
    this.module = module;
  }

  public static PayloadDeviceStateEntity_PayloadModule_ProvideFactory create(
      PayloadDeviceStateEntity.PayloadModule module) {
    return new PayloadDeviceStateEntity_PayloadModule_ProvideFactory(module);
  }

  public static PayloadDeviceStateEntity provide(PayloadDeviceStateEntity.PayloadModule module) {
    PayloadDeviceStateEntity instance = module.provide();
    // If the module returns null, this throws a NullPointerException with this message, so a null
    // never reaches the caller.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public PayloadDeviceStateEntity get() {
    return provide(module);
  }
}
