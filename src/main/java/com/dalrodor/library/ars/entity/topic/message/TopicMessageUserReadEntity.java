/*
 * Defines an EventRequestEntity typed to PayloadMessageUserReadEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.message;

import com.dalrodor.library.ars.entity.payload.message.DaggerPayloadMessageUserReadEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserReadEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicMessageUserReadEntity
        extends EventRequestEntity<PayloadMessageUserReadEntity>
{
    public static class TopicModule
    {
        public TopicMessageUserReadEntity provide()
        {
            return new TopicMessageUserReadEntity();
        }
    }

    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor, so superclass initializers
     * cannot overwrite its values.
     */
    protected TopicMessageUserReadEntity()
    {
        DaggerPayloadMessageUserReadEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
