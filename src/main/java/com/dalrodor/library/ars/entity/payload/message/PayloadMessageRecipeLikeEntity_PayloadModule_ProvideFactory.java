/*
 * Dagger Factory for PayloadMessageRecipeLikeEntity built on its PayloadModule. The component
 * calls the static provide method directly, and get calls the same method on the stored module.
 * Both ask module.provide() for an instance on every call and reject a null result, so nothing is
 * cached.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadMessageRecipeLikeEntity_PayloadModule_ProvideFactory implements Factory<PayloadMessageRecipeLikeEntity> {
	private final PayloadMessageRecipeLikeEntity.PayloadModule module;

	public PayloadMessageRecipeLikeEntity_PayloadModule_ProvideFactory(PayloadMessageRecipeLikeEntity.PayloadModule module) {
		this.module = module;
	}

	public static PayloadMessageRecipeLikeEntity_PayloadModule_ProvideFactory create(PayloadMessageRecipeLikeEntity.PayloadModule module) {
		return new PayloadMessageRecipeLikeEntity_PayloadModule_ProvideFactory(module);
	}

	public static PayloadMessageRecipeLikeEntity provide(PayloadMessageRecipeLikeEntity.PayloadModule module) {
		PayloadMessageRecipeLikeEntity instance = module.provide();
		// A null from the module becomes a NullPointerException with this message instead of being
		// passed to the caller.
		Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
		return instance;
	}

	@Override
	public PayloadMessageRecipeLikeEntity get() {
		return provide(module);
	}
}
