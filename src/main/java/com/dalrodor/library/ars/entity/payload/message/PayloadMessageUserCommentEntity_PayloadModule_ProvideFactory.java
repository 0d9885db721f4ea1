/*
 * Dagger Factory for PayloadMessageUserCommentEntity based on its PayloadModule. The static
 * provide method, which the user-comment component calls, and the get method follow the same path:
 * call module.provide(), reject null, return the instance. No result is stored, so each call
 * builds a new entity together with its constructor-time behaviour injection.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadMessageUserCommentEntity_PayloadModule_ProvideFactory implements Factory<PayloadMessageUserCommentEntity> {
	private final PayloadMessageUserCommentEntity.PayloadModule module;

	public PayloadMessageUserCommentEntity_PayloadModule_ProvideFactory(PayloadMessageUserCommentEntity.PayloadModule module) {
		this.module = module;
	}

	public static PayloadMessageUserCommentEntity_PayloadModule_ProvideFactory create(PayloadMessageUserCommentEntity.PayloadModule module) {
		return new PayloadMessageUserCommentEntity_PayloadModule_ProvideFactory(module);
	}

	public static PayloadMessageUserCommentEntity provide(PayloadMessageUserCommentEntity.PayloadModule module) {
		PayloadMessageUserCommentEntity instance = module.provide();
		// Turns a null result from the module into a NullPointerException carrying this message.
		Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
		return instance;
	}

	@Override
	public PayloadMessageUserCommentEntity get() {
		return provide(module);
	}
}
