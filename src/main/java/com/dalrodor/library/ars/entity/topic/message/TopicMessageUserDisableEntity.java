/*
 * Defines an EventRequestEntity typed to PayloadMessageUserDisableEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.message;

import com.dalrodor.library.ars.entity.payload.message.DaggerPayloadMessageUserDisableEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserDisableEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicMessageUserDisableEntity
        extends EventRequestEntity<PayloadMessageUserDisableEntity>
{
    public static class TopicModule
    {
        public TopicMessageUserDisableEntity provide()
        {
            return new TopicMessageUserDisableEntity();
        }
    }

    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor has finished, so superclass
     * initializers cannot overwrite its values.
     */
    protected TopicMessageUserDisableEntity()
    {
        DaggerPayloadMessageUserDisableEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
