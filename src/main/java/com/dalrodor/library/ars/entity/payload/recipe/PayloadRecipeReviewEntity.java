/*
 * Defines the payload for reviewing a recipe, reporting the action name RECIPE_REVIEW and holding
 * a post-review behavior plus an approved flag. The constructor has a behavior component inject
 * user, device and post. setParam fills the base payload from the map and reads approved from it,
 * while post keeps only what injection gave it.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import com.dalrodor.library.ars.entity.behavior.BehaviorPostRecipeReviewEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeReviewEntity;
import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class PayloadRecipeReviewEntity extends PayloadBaseEntity<BehaviorUserEntity> {
    /**
     * Set only by injection; setParam does not pass it the map.
     */
    protected BehaviorPostRecipeReviewEntity post;
    /**
     * A primitive, so it is false until setParam assigns it.
     */
    private boolean approved;

    /**
     * Private, so only the nested module's provide can create instances, and each one is injected
     * on creation.
     */
    private PayloadRecipeReviewEntity() { DaggerBehaviorComponent.builder().build().inject(this); }

    @Override public String initAction() { return "RECIPE_REVIEW"; }

    @Override public void setParam(HashMap<String, Object> map) {
        super.setParam(map);
        // Reads the approved key through MapUtils, passing false as the default value.
        this.approved = MapUtils.getParamValue(map, "approved", false);
    }

    /**
     * Each provide call returns a new instance; the review component draws from it.
     */
    public static class PayloadModule {
        public PayloadRecipeReviewEntity provide() { return new PayloadRecipeReviewEntity(); }
    }

    /**
     * Component contract that injects a payload into a recipe-review topic entity.
     */
    public interface PayloadComponent {
        void inject(TopicRecipeReviewEntity entity);
    }
}
