/*
 * Defines an EventRequestEntity typed to PayloadMessageUserFollowEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.message;

import com.dalrodor.library.ars.entity.payload.message.DaggerPayloadMessageUserFollowEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserFollowEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicMessageUserFollowEntity
        extends EventRequestEntity<PayloadMessageUserFollowEntity>
{
    public static class TopicModule
    {
        public TopicMessageUserFollowEntity provide()
        {
            return new TopicMessageUserFollowEntity();
        }
    }


    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor has finished, so superclass
     * initializers cannot overwrite its values.
     */
    protected TopicMessageUserFollowEntity()
    {
        DaggerPayloadMessageUserFollowEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
