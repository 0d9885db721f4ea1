/*
 * A user-disable message payload. It takes all its fields and behaviour from the view payload and
 * sets its action to USER_DISABLE. Its PayloadModule builds new instances for the component that
 * injects TopicMessageUserDisableEntity.
 */
package com.dalrodor.library.ars.entity.payload.message;

import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserDisableEntity;

/**
 * 数据模型 - 消息：禁止用户
 */
public final class PayloadMessageUserDisableEntity extends PayloadMessageUserViewEntity {
    /**
     * The implicit super() runs the view payload's constructor, so whatever that constructor sets
     * up also applies here.
     */
    protected PayloadMessageUserDisableEntity() {}

    @Override
    public String initAction() {
        return "USER_DISABLE";
    }

    public interface PayloadComponent {
        void inject(TopicMessageUserDisableEntity topic);
    }

    public static class PayloadModule {
        public PayloadMessageUserDisableEntity provide() {
            return new PayloadMessageUserDisableEntity();
        }
    }
}
