/*
 * A user-comment message payload. It uses BehaviorUserNameEntity for its user type and also
 * carries a post behaviour. Construction runs DaggerBehaviorComponent injection, and setParam
 * passes the same parameter map first to the base class and then to post. Subclasses reuse all of
 * this and override only initAction.
 */
package com.dalrodor.library.ars.entity.payload.message;

import com.dalrodor.library.ars.entity.behavior.BehaviorPostAuthorEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserNameEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserCommentEntity;

import java.util.HashMap;

public class PayloadMessageUserCommentEntity extends PayloadBaseEntity<BehaviorUserNameEntity> {
    protected BehaviorPostAuthorEntity post;

    protected PayloadMessageUserCommentEntity() {
        // setParam dereferences post, so it relies on this injection having set post during
        // construction.
        DaggerBehaviorComponent.builder()
                .build()
                .inject(this);
    }

    @Override
    public String initAction() {
        return "USER_COMMENT";
    }

    @Override
    public void setParam(HashMap<String, Object> param) {
        super.setParam(param);
        // The same map object is passed on to post after the base class has handled it; a null
        // post would fail here.
        post.setParam(param);
    }

    public interface PayloadComponent {
        void inject(TopicMessageUserCommentEntity topic);
    }

    public static class PayloadModule {
        public PayloadMessageUserCommentEntity provide() {
            return new PayloadMessageUserCommentEntity();
        }
    }
}
