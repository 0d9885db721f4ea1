/*
 * Defines the payload for a user reading one message, reporting the action name USER_READ. The
 * constructor has a behavior component inject its members, and setParam then passes one map first
 * to the base payload and then to the message behavior.
 */
package com.dalrodor.library.ars.entity.payload.message;

import com.dalrodor.library.ars.entity.behavior.BehaviorMessageEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserReadEntity;

import java.util.HashMap;

public final class PayloadMessageUserReadEntity extends PayloadBaseEntity<BehaviorUserEntity> {
    /**
     * Filled by injection during construction; setParam dereferences it, so it must be set before
     * setParam runs.
     */
    protected BehaviorMessageEntity message;

    /**
     * Injection runs inside the constructor, so every instance built by the module already has its
     * members set when returned.
     */
    protected PayloadMessageUserReadEntity() { DaggerBehaviorComponent.builder().build().inject(this); }

    @Override public String initAction() { return "USER_READ"; }

    @Override public void setParam(HashMap<String, Object> map) {
        super.setParam(map);
        // The base and the message read the same map, so a single key can feed both.
        message.setParam(map);
    }

    /**
     * Each provide call returns a new instance; the provide factory calls this.
     */
    public static class PayloadModule {
        public PayloadMessageUserReadEntity provide() { return new PayloadMessageUserReadEntity(); }
    }

    /**
     * Component contract that injects a payload into a read-message topic entity.
     */
    public interface PayloadComponent {
        void inject(TopicMessageUserReadEntity entity);
    }
}
