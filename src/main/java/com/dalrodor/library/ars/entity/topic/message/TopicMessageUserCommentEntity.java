/*
 * Defines an EventRequestEntity typed to PayloadMessageUserCommentEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.message;

import com.dalrodor.library.ars.entity.payload.message.DaggerPayloadMessageUserCommentEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserCommentEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicMessageUserCommentEntity
        extends EventRequestEntity<PayloadMessageUserCommentEntity>
{
    public static class TopicModule
    {
        public TopicMessageUserCommentEntity provide()
        {
            return new TopicMessageUserCommentEntity();
        }
    }


    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection runs after the superclass constructor has finished, so superclass
     * initializers cannot overwrite its values.
     */
    protected TopicMessageUserCommentEntity()
    {
        DaggerPayloadMessageUserCommentEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
