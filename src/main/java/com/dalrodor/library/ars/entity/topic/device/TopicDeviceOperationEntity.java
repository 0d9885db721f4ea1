/*
 * Defines an EventRequestEntity typed to PayloadDeviceOperationEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.device;

import com.dalrodor.library.ars.entity.payload.device.DaggerPayloadDeviceOperationEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceOperationEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicDeviceOperationEntity
        extends EventRequestEntity<PayloadDeviceOperationEntity>
{
    public static class TopicModule
    {
        public TopicDeviceOperationEntity provide()
        {
            return new TopicDeviceOperationEntity();
        }
    }

    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor, so superclass initializers
     * cannot overwrite its values.
     */
    protected TopicDeviceOperationEntity()
    {
        DaggerPayloadDeviceOperationEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
