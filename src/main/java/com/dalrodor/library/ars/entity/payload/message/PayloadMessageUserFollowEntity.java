/*
 * A user-follow message payload. It is the comment payload with its action changed to USER_FOLLOW,
 * so it keeps the user, device and post members and the same setParam order.
 */
package com.dalrodor.library.ars.entity.payload.message;

import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserFollowEntity;

/**
 * 数据模型 - 消息：用户关注
 */
public final class PayloadMessageUserFollowEntity extends PayloadMessageUserCommentEntity {
    /**
     * The implicit super() still triggers DaggerBehaviorComponent injection through the comment
     * payload's constructor.
     */
    protected PayloadMessageUserFollowEntity() {}

    @Override
    public String initAction() {
        return "USER_FOLLOW";
    }

    public interface PayloadComponent {
        void inject(TopicMessageUserFollowEntity topic);
    }

    public static class PayloadModule {
        public PayloadMessageUserFollowEntity provide() {
            return new PayloadMessageUserFollowEntity();
        }
    }
}
