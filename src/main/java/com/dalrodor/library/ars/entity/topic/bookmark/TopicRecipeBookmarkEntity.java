/*
 * Defines an EventRequestEntity typed to PayloadRecipeBookmarkEntity, and TopicModule.provide
 * builds its instances. Each new instance is injected through a payload component that is built
 * just for it.
 */
package com.dalrodor.library.ars.entity.topic.bookmark;

import com.dalrodor.library.ars.entity.payload.bookmark.DaggerPayloadRecipeBookmarkEntity_PayloadComponent;
import com.dalrodor.library.ars.entity.payload.bookmark.PayloadRecipeBookmarkEntity;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

public class TopicRecipeBookmarkEntity
        extends EventRequestEntity<PayloadRecipeBookmarkEntity>
{
    public static class TopicModule
    {
        public TopicRecipeBookmarkEntity provide()
        {
            return new TopicRecipeBookmarkEntity();
        }
    }


    /**
     * Protected, so outside this package and its subclasses TopicModule.provide is how instances
     * are made. The injection in the body runs after the superclass constructor has finished, so
     * superclass field initializers cannot overwrite what it sets.
     */
    protected TopicRecipeBookmarkEntity()
    {
        DaggerPayloadRecipeBookmarkEntity_PayloadComponent.builder()
                .build()
                .inject(this);
    }
}
