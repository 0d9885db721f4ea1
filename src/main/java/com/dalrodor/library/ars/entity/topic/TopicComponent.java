/*
 * Declares the single inject entry point that DaggerTopicComponent implements for TopicFactory.
 */
package com.dalrodor.library.ars.entity.topic;

public interface TopicComponent {
    void inject(TopicFactory topicFactory);
}
