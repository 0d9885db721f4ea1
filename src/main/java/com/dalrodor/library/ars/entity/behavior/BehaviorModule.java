/*
 * Supplies the behavior entity types, with each provide method returning a newly constructed
 * object that the BehaviorModule_Provide...Factory classes wrap for get() calls. Nothing is
 * cached, so separate calls share no state. For four of these types a protected constructor in a
 * final class makes this same-package module the way other packages obtain them.
 */
package com.dalrodor.library.ars.entity.behavior;

import java.util.HashSet;
import java.util.Set;

public class BehaviorModule {

    public BehaviorComponentEntity provideBehaviorComponentEntity() {

        return new BehaviorComponentEntity();
    }

    public BehaviorDeviceEntity provideBehaviorDeviceEntity() {

        return new BehaviorDeviceEntity();
    }

    public BehaviorDeviceInfoEntity provideBehaviorDeviceInfoEntity() {

        return new BehaviorDeviceInfoEntity();
    }

    /**
     * Returns a new empty HashSet on each call; callers fill it themselves, and adding to one set
     * leaves the others unchanged.
     */
    public Set<BehaviorMessageEntity> provideBehaviorMessageEntities() {

        return new HashSet<>();
    }

    public BehaviorMessageEntity provideBehaviorMessageEntity() {

        return new BehaviorMessageEntity();
    }

    public BehaviorPeriodEntity provideBehaviorPeriodEntity() {

        return new BehaviorPeriodEntity();
    }

    public BehaviorPostAuthorEntity provideBehaviorPostAuthorEntity() {

        return new BehaviorPostAuthorEntity();
    }

    public BehaviorPostBaseEntity provideBehaviorPostBaseEntity() {

        return new BehaviorPostBaseEntity();
    }

    public BehaviorPostRecipeEntity provideBehaviorPostRecipeEntity() {

        return new BehaviorPostRecipeEntity();
    }

    public BehaviorPostRecipeReviewEntity provideBehaviorPostRecipeReviewEntity() {

        return new BehaviorPostRecipeReviewEntity();
    }

    public BehaviorRecipeEntity provideBehaviorRecipeEntity() {

        return new BehaviorRecipeEntity();
    }

    public BehaviorUserEntity provideBehaviorUserEntity() {

        return new BehaviorUserEntity();
    }

    public BehaviorUserNameEntity provideBehaviorUserNameEntity() {

        return new BehaviorUserNameEntity();
    }

    public BehaviorUserUpdateEntity provideBehaviorUserUpdateEntity() {

        return new BehaviorUserUpdateEntity();
    }
}
