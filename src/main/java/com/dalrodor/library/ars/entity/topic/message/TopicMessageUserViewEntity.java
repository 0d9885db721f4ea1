/*
 * Defines an EventRequestEntity typed to PayloadMessageUserViewEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.message;

import com.dalrodor.library.ars.entity.payload.message.DaggerPayloadMessageUserViewEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserViewEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicMessageUserViewEntity
        extends EventRequestEntity<PayloadMessageUserViewEntity>
{
    public static class TopicModule
    {
        public TopicMessageUserViewEntity provide()
        {
            return new TopicMessageUserViewEntity();
        }
    }

    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor, so superclass initializers
     * cannot overwrite its values.
     */
    protected TopicMessageUserViewEntity()
    {
        DaggerPayloadMessageUserViewEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
