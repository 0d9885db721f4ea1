/*
 * Recipe payload that keeps everything from PayloadRecipePostEntity except the action label, which
 * it reports as RECIPE_UPDATE. The constructor is private, so outside code obtains instances
 * through the nested module.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeUpdateEntity;

public final class PayloadRecipeUpdateEntity extends PayloadRecipePostEntity {

    private PayloadRecipeUpdateEntity() {
        ;
    }

    @Override
    public String initAction() {
        return "RECIPE_UPDATE";
    }

    public static class PayloadModule {

        public PayloadRecipeUpdateEntity provide() {
            return new PayloadRecipeUpdateEntity();
        }
    }

    public interface PayloadComponent {
        void inject(TopicRecipeUpdateEntity entity);
    }
}
