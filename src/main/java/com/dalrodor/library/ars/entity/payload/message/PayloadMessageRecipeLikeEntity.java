/*
 * A recipe-like message payload. It inherits the user, device and post members and the setParam
 * behaviour of the comment payload, and changes only the action, which becomes RECIPE_LIKE.
 */
package com.dalrodor.library.ars.entity.payload.message;

import com.dalrodor.library.ars.entity.topic.message.TopicMessageRecipeLikeEntity;

/**
 * 数据模型 - 消息：菜谱点赞
 */
public final class PayloadMessageRecipeLikeEntity extends PayloadMessageUserCommentEntity {
    /**
     * The implicit super() runs the comment payload's constructor, so behaviour injection still
     * happens for this subclass.
     */
    protected PayloadMessageRecipeLikeEntity() {}

    @Override
    public String initAction() {
        return "RECIPE_LIKE";
    }

    public interface PayloadComponent {
        void inject(TopicMessageRecipeLikeEntity topic);
    }

    public static class PayloadModule {
        public PayloadMessageRecipeLikeEntity provide() {
            return new PayloadMessageRecipeLikeEntity();
        }
    }
}
