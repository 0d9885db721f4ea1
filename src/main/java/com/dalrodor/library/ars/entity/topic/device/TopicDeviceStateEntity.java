/*
 * Defines an EventRequestEntity typed to PayloadDeviceStateEntity, and TopicModule.provide builds
 * its instances. Each new instance is injected through a payload component that is built just for
 * it.
 */
package com.dalrodor.library.ars.entity.topic.device;

import com.dalrodor.library.ars.entity.payload.device.DaggerPayloadDeviceStateEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceStateEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicDeviceStateEntity
    extends EventRequestEntity<PayloadDeviceStateEntity>
{
    public static class TopicModule
    {
        public TopicDeviceStateEntity provide()
        {
            return new TopicDeviceStateEntity();
        }
    }


    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor, so superclass initializers
     * cannot overwrite its values.
     */
    protected TopicDeviceStateEntity()
    {
        DaggerPayloadDeviceStateEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
