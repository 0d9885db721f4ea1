/*
 * Device operation payload: it adds a component object to everything the device state payload
 * carries and reports DEVICE_OPERATION as its action. setParam runs the whole inherited chain
 * first, then passes the same map to the component. The nested module and component let a
 * TopicDeviceOperationEntity receive a fresh instance.
 */
package com.dalrodor.library.ars.entity.payload.device;

import com.dalrodor.library.ars.entity.behavior.BehaviorComponentEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceOperationEntity;

import java.util.HashMap;

public class PayloadDeviceOperationEntity extends PayloadDeviceStateEntity {
	protected BehaviorComponentEntity component;

	protected PayloadDeviceOperationEntity () {
		// The superclass constructor has already passed this same object to a behavior component's
		// inject; this second call runs with the object's runtime type unchanged.
		DaggerBehaviorComponent.builder().build().inject(this);
	}

	@Override public String initAction () {
		return "DEVICE_OPERATION";
	}

	/**
	 * Order is user, device, info, period, then component; all five must be set beforehand.
	 */
	@Override public void setParam (final HashMap<String, Object> mData) {
		super.setParam(mData);
		component.setParam(mData);
	}

	public static class PayloadModule {
		public PayloadDeviceOperationEntity provide () {
			return new PayloadDeviceOperationEntity();
		}
	}

	public interface PayloadComponent {
		void inject (TopicDeviceOperationEntity deviceOperationEntity);
	}
}
