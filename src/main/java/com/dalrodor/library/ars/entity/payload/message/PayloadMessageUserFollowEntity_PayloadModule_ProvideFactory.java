/*
 * Dagger Factory for PayloadMessageUserFollowEntity built on its PayloadModule. Both the static
 * provide method, which the follow component uses, and the get method call module.provide() afresh
 * and reject null. No instance is reused between calls.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadMessageUserFollowEntity_PayloadModule_ProvideFactory implements Factory<PayloadMessageUserFollowEntity> {
	private final PayloadMessageUserFollowEntity.PayloadModule module;

	public PayloadMessageUserFollowEntity_PayloadModule_ProvideFactory(PayloadMessageUserFollowEntity.PayloadModule module) {
		this.module = module;
	}

	public static PayloadMessageUserFollowEntity_PayloadModule_ProvideFactory create(PayloadMessageUserFollowEntity.PayloadModule module) {
		return new PayloadMessageUserFollowEntity_PayloadModule_ProvideFactory(module);
	}

	public static PayloadMessageUserFollowEntity provide(PayloadMessageUserFollowEntity.PayloadModule module) {
		PayloadMessageUserFollowEntity instance = module.provide();
		// Throws a NullPointerException with this message if the module returned null.
		Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
		return instance;
	}

	@Override
	public PayloadMessageUserFollowEntity get() {
		return provide(module);
	}
}
