/*
 * Sets the payload of an EventRequestEntity either from a Provider or directly through the static
 * injectPayload, which can write the protected field because both classes share a package.
 * injectMembers calls get() on every use, so each entity receives whatever the provider returns at
 * that moment.
 */
package com.dalrodor.library.ars.entity.topic;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;

import javax.inject.Provider;

public final class EventRequestEntity_MembersInjector<P extends PayloadBaseEntity> implements
		MembersInjector<EventRequestEntity<P>> {
	private final Provider<P> payloadProvider;

	public EventRequestEntity_MembersInjector(Provider<P> payloadProvider) {
		this.payloadProvider = payloadProvider;
	}

	public static <P extends PayloadBaseEntity> MembersInjector<EventRequestEntity<P>> create(
			Provider<P> payloadProvider) {
		return new EventRequestEntity_MembersInjector<P>(payloadProvider);
	}

	@Override
	public void injectMembers(EventRequestEntity<P> instance) {
		injectPayload(instance, payloadProvider.get());
	}

	public static <P extends PayloadBaseEntity> void injectPayload(
			EventRequestEntity<P> instance, P payload) {
		instance.payload = payload;
	}
}
