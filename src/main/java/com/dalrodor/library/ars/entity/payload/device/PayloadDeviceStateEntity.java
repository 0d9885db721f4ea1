/*
 * Device state payload: it adds device info and a period object to the base user and device, and
 * its action is DEVICE_STATE. It is not final; PayloadDeviceOperationEntity extends it, overriding
 * the action and adding a component. setParam spreads one map across the base fields, then info,
 * then period. The nested module and component give a TopicDeviceStateEntity a fresh instance.
 */
package com.dalrodor.library.ars.entity.payload.device;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceInfoEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorPeriodEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceStateEntity;

import java.util.HashMap;

public class PayloadDeviceStateEntity extends PayloadBaseEntity<BehaviorUserEntity> {
	protected BehaviorDeviceInfoEntity info;
	protected BehaviorPeriodEntity period;

	/**
	 * Builds a new behavior component per construction and passes it this object; for a subclass
	 * instance this runs before the subclass constructor body.
	 */
	protected PayloadDeviceStateEntity () {
		DaggerBehaviorComponent.builder().build().inject(this);
	}

	@Override public String initAction () {
		return "DEVICE_STATE";
	}

	/**
	 * All four fields must be set before this call, or a NullPointerException follows at the first
	 * missing one.
	 */
	@Override public void setParam (final HashMap<String, Object> mData) {
		super.setParam(mData);
		info.setParam(mData);
		period.setParam(mData);
	}

	/**
	 * Public module whose provide returns a new payload for each call, used by the device state
	 * component.
	 */
	public static class PayloadModule {
		public PayloadDeviceStateEntity provide () {
			return new PayloadDeviceStateEntity();
		}
	}

	public interface PayloadComponent {
		void inject (TopicDeviceStateEntity deviceStateEntity);
	}
}
