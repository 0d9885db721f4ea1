/*
 * Abstract base for payloads that carry a user and a device plus a fixed action string. The user
 * and device fields are set from outside by the matching members injector, and setParam forwards
 * the same map to both. Subclasses supply the action through initAction and append their own
 * fields to setParam after calling super.
 */
package com.dalrodor.library.ars.entity.payload;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;

import java.util.HashMap;

public abstract class PayloadBaseEntity<U extends BehaviorUserEntity> implements IPayload {
	protected U user;
	protected BehaviorDeviceEntity device;
	/**
	 * Runs as a field initializer before any subclass constructor body or subclass field
	 * initializer, so initAction overrides must return a value that does not depend on subclass
	 * fields; the shown overrides all return string literals.
	 */
	protected String action = initAction();

	protected PayloadBaseEntity () {
	}

	@Override public abstract String initAction ();

	/**
	 * Needs user and device already injected, otherwise the first call throws a
	 * NullPointerException; the user reads the map before the device.
	 */
	@Override public void setParam (final HashMap<String, Object> mData) {
		user.setParam(mData);
		device.setParam(mData);
	}
}
