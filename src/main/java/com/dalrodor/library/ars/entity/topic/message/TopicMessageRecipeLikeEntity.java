/*
 * Defines an EventRequestEntity typed to PayloadMessageRecipeLikeEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.message;

import com.dalrodor.library.ars.entity.payload.message.DaggerPayloadMessageRecipeLikeEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageRecipeLikeEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicMessageRecipeLikeEntity
        extends EventRequestEntity<PayloadMessageRecipeLikeEntity>
{
    public static class TopicModule
    {
        public TopicMessageRecipeLikeEntity provide()
        {
            return new TopicMessageRecipeLikeEntity();
        }
    }


    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor has finished, so superclass
     * initializers cannot overwrite its values.
     */
    protected TopicMessageRecipeLikeEntity()
    {
        DaggerPayloadMessageRecipeLikeEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
