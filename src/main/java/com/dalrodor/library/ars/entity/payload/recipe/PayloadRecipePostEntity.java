/*
 * Defines the payload for posting a recipe, reporting the action name RECIPE_POST and typed with a
 * user-name behavior. The constructor has a behavior component inject its members, and setParam
 * passes one map to the base payload and then to the post behavior.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import com.dalrodor.library.ars.entity.behavior.BehaviorPostRecipeEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserNameEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipePostEntity;

import java.util.HashMap;

public class PayloadRecipePostEntity extends PayloadBaseEntity<BehaviorUserNameEntity> {
    /**
     * Set by injection in the constructor; setParam dereferences it.
     */
    protected BehaviorPostRecipeEntity post;

    /**
     * Injection inside the constructor means the instances built by the module already hold the
     * user, device and post members.
     */
    protected PayloadRecipePostEntity() { DaggerBehaviorComponent.builder().build().inject(this); }

    @Override public String initAction() { return "RECIPE_POST"; }

    @Override public void setParam(HashMap<String, Object> map) {
        super.setParam(map);
        // The same map feeds the base payload and the post, so shared keys reach both.
        post.setParam(map);
    }

    /**
     * Each provide call returns a new instance; the provide factory and the post component rely on
     * it.
     */
    public static class PayloadModule {
        public PayloadRecipePostEntity provide() { return new PayloadRecipePostEntity(); }
    }

    /**
     * Component contract that injects a payload into a recipe-post topic entity.
     */
    public interface PayloadComponent {
        void inject(TopicRecipePostEntity entity);
    }
}
