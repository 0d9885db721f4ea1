/*
 * Defines the payload for a user viewing messages, reporting the action name USER_VIEW and holding
 * a set of message behaviors rather than a single one. The constructor has a behavior component
 * inject the user, device and set. Each setParam call feeds the map to the base payload, builds a
 * new message behavior from the same map and adds it to the set.
 */
package com.dalrodor.library.ars.entity.payload.message;

import com.dalrodor.library.ars.entity.behavior.BehaviorMessageEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorModule;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserViewEntity;

import java.util.HashMap;
import java.util.Set;

public class PayloadMessageUserViewEntity extends PayloadBaseEntity<BehaviorUserEntity> {
    /**
     * The set instance comes from injection; setParam only adds to it and never replaces it.
     */
    protected Set<BehaviorMessageEntity> message;

    protected PayloadMessageUserViewEntity() { DaggerBehaviorComponent.builder().build().inject(this); }

    @Override public String initAction() { return "USER_VIEW"; }

    @Override public void setParam(HashMap<String, Object> map) {
        super.setParam(map);
        // A new behavior is created on every call, so two setParam calls leave two entries unless
        // BehaviorMessageEntity's equals treats them as equal.
        BehaviorMessageEntity obj = new BehaviorModule().provideBehaviorMessageEntity();
        obj.setParam(map);
        // Adding needs the injected set to be non-null and to accept additions.
        message.add(obj);
    }

    /**
     * Each provide call returns a new instance.
     */
    public static class PayloadModule {
        public PayloadMessageUserViewEntity provide() { return new PayloadMessageUserViewEntity(); }
    }

    public interface PayloadComponent {
        void inject(TopicMessageUserViewEntity entity);
    }
}
