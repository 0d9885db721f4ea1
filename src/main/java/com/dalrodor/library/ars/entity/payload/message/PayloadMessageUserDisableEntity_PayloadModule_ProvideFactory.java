/*
 * Dagger Factory for PayloadMessageUserDisableEntity built on its PayloadModule. The disable
 * component calls the static provide method directly, while get calls the same method on the
 * stored module. Each call makes a new instance through module.provide(), checks it is not null,
 * and caches nothing.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadMessageUserDisableEntity_PayloadModule_ProvideFactory implements Factory<PayloadMessageUserDisableEntity> {
	private final PayloadMessageUserDisableEntity.PayloadModule module;

	public PayloadMessageUserDisableEntity_PayloadModule_ProvideFactory(PayloadMessageUserDisableEntity.PayloadModule module) {
		this.module = module;
	}

	public static PayloadMessageUserDisableEntity_PayloadModule_ProvideFactory create(PayloadMessageUserDisableEntity.PayloadModule module) {
		return new PayloadMessageUserDisableEntity_PayloadModule_ProvideFactory(module);
	}

	public static PayloadMessageUserDisableEntity provide(PayloadMessageUserDisableEntity.PayloadModule module) {
		PayloadMessageUserDisableEntity instance = module.provide();
		// A null result fails here as a NullPointerException with this message, so callers never
		// receive null.
		Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
		return instance;
	}

	@Override
	public PayloadMessageUserDisableEntity get() {
		return provide(module);
	}
}
