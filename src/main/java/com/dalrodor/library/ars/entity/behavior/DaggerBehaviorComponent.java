/*
 * Fills the dependency fields of payload entities from one BehaviorModule, using Dagger's
 * members-injector pattern. A caller builds the component through Builder or create(), then passes
 * an entity to the inject overload for its type. That overload forwards to a private helper, which
 * asks a static factory for each value from the stored module and hands it to the matching
 * MembersInjector setter. Every helper sets the user and device fields first and then the fields
 * particular to its entity type. The module is the component's only state; it is fixed at
 * construction and shared by all inject calls.
 */
package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.bookmark.PayloadRecipeBookmarkEntity;
import com.dalrodor.library.ars.entity.payload.bookmark.PayloadRecipeBookmarkEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceOperationEntity;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceOperationEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceStateEntity;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceStateEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageRecipeLikeEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserCommentEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserCommentEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserFollowEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserReadEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserReadEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserViewEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserViewEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipePostEntity;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipePostEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipeReviewEntity;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipeReviewEntity_MembersInjector;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipeUpdateEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserLoginEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserLogoutEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserRegisterEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserUpdateEntity;

/**
 * Implements each inject overload of BehaviorComponent; instances come only from Builder.build()
 * because the constructor is private.
 */
public final class DaggerBehaviorComponent implements BehaviorComponent {
    /**
     * Source of every injected value; each factory call in the helpers receives this same module,
     * so all entities injected through one component draw from one module.
     */
    private final BehaviorModule behaviorModule;

    /**
     * Stores the module as given; the null check happens in Builder, and build() supplies a
     * default when none was set.
     */
    private DaggerBehaviorComponent(BehaviorModule behaviorModuleParam) {
        this.behaviorModule = behaviorModuleParam;
    }

    /**
     * Shortcut for a component backed by a new default BehaviorModule, the same as calling
     * builder().build() with no module set.
     */
    public static BehaviorComponent create() {
        return builder().build();
    }

    /**
     * Returns a fresh Builder each time, so a module set on one builder does not affect components
     * built from another.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each public inject overload only forwards to its private helper and drops the returned
     * instance; the entity passed in is changed in place.
     */
    @Override
    public void inject(PayloadRecipeBookmarkEntity payloadRecipeBookmarkEntity) {
        injectPayloadRecipeBookmarkEntity(payloadRecipeBookmarkEntity);
    }

    @Override
    public void inject(PayloadDeviceOperationEntity payloadDeviceOperationEntity) {
        injectPayloadDeviceOperationEntity(payloadDeviceOperationEntity);
    }

    @Override
    public void inject(PayloadDeviceStateEntity payloadDeviceStateEntity) {
        injectPayloadDeviceStateEntity(payloadDeviceStateEntity);
    }

    @Override
    public void inject(PayloadMessageRecipeLikeEntity payloadMessageRecipeLikeEntity) {
        injectPayloadMessageRecipeLikeEntity(payloadMessageRecipeLikeEntity);
    }

    @Override
    public void inject(PayloadMessageUserCommentEntity payloadMessageUserCommentEntity) {
        injectPayloadMessageUserCommentEntity(payloadMessageUserCommentEntity);
    }

    @Override
    public void inject(PayloadMessageUserFollowEntity payloadMessageUserFollowEntity) {
        injectPayloadMessageUserFollowEntity(payloadMessageUserFollowEntity);
    }

    @Override
    public void inject(PayloadMessageUserReadEntity payloadMessageUserReadEntity) {
        injectPayloadMessageUserReadEntity(payloadMessageUserReadEntity);
    }

    @Override
    public void inject(PayloadMessageUserViewEntity payloadMessageUserViewEntity) {
        injectPayloadMessageUserViewEntity(payloadMessageUserViewEntity);
    }

    @Override
    public void inject(PayloadRecipePostEntity payloadRecipePostEntity) {
        injectPayloadRecipePostEntity(payloadRecipePostEntity);
    }

    @Override
    public void inject(PayloadRecipeReviewEntity payloadRecipeReviewEntity) {
        injectPayloadRecipeReviewEntity(payloadRecipeReviewEntity);
    }

    @Override
    public void inject(PayloadRecipeUpdateEntity payloadRecipeUpdateEntity) {
        injectPayloadRecipeUpdateEntity(payloadRecipeUpdateEntity);
    }

    @Override
    public void inject(PayloadUserLoginEntity payloadUserLoginEntity) {
        injectPayloadUserLoginEntity(payloadUserLoginEntity);
    }

    @Override
    public void inject(PayloadUserLogoutEntity payloadUserLogoutEntity) {
        injectPayloadUserLogoutEntity(payloadUserLogoutEntity);
    }

    @Override
    public void inject(PayloadUserRegisterEntity payloadUserRegisterEntity) {
        injectPayloadUserRegisterEntity(payloadUserRegisterEntity);
    }

    @Override
    public void inject(PayloadUserUpdateEntity payloadUserUpdateEntity) {
        injectPayloadUserUpdateEntity(payloadUserUpdateEntity);
    }

    /**
     * Sets the base user and device fields, then the recipe field; like every helper it returns
     * the same instance it received.
     */
    private PayloadRecipeBookmarkEntity injectPayloadRecipeBookmarkEntity(PayloadRecipeBookmarkEntity instance) {
        // The factory is called again on every injection, so whether two entities share one user
        // object depends on the module's provide method.
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadRecipeBookmarkEntity_MembersInjector.injectRecipe(instance, BehaviorModule_ProvideBehaviorRecipeEntityFactory.provideBehaviorRecipeEntity(behaviorModule));
        return instance;
    }

    /**
     * Fills the operation entity with everything the device-state helper sets (user, device, info,
     * period) and then the component field.
     */
    private PayloadDeviceOperationEntity injectPayloadDeviceOperationEntity(PayloadDeviceOperationEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        // Info and period go through the device-state injector, so the operation entity receives
        // these fields exactly as a device-state entity would; changing those providers affects
        // both types.
        PayloadDeviceStateEntity_MembersInjector.injectInfo(instance, BehaviorModule_ProvideBehaviorDeviceInfoEntityFactory.provideBehaviorDeviceInfoEntity(behaviorModule));
        PayloadDeviceStateEntity_MembersInjector.injectPeriod(instance, BehaviorModule_ProvideBehaviorPeriodEntityFactory.provideBehaviorPeriodEntity(behaviorModule));
        // Only this step differs from the device-state helper below.
        PayloadDeviceOperationEntity_MembersInjector.injectComponent(instance, BehaviorModule_ProvideBehaviorComponentEntityFactory.provideBehaviorComponentEntity(behaviorModule));
        return instance;
    }

    /**
     * Sets user and device, then the device info and period values, each from its own module
     * factory.
     */
    private PayloadDeviceStateEntity injectPayloadDeviceStateEntity(PayloadDeviceStateEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadDeviceStateEntity_MembersInjector.injectInfo(instance, BehaviorModule_ProvideBehaviorDeviceInfoEntityFactory.provideBehaviorDeviceInfoEntity(behaviorModule));
        PayloadDeviceStateEntity_MembersInjector.injectPeriod(instance, BehaviorModule_ProvideBehaviorPeriodEntityFactory.provideBehaviorPeriodEntity(behaviorModule));
        return instance;
    }

    /**
     * Uses the user-name provider for the user field rather than the full user provider, and the
     * comment entity's injector for the post field, so like, comment and follow entities receive
     * identical values.
     */
    private PayloadMessageRecipeLikeEntity injectPayloadMessageRecipeLikeEntity(PayloadMessageRecipeLikeEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserNameEntityFactory.provideBehaviorUserNameEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadMessageUserCommentEntity_MembersInjector.injectPost(instance, BehaviorModule_ProvideBehaviorPostAuthorEntityFactory.provideBehaviorPostAuthorEntity(behaviorModule));
        return instance;
    }

    private PayloadMessageUserCommentEntity injectPayloadMessageUserCommentEntity(PayloadMessageUserCommentEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserNameEntityFactory.provideBehaviorUserNameEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadMessageUserCommentEntity_MembersInjector.injectPost(instance, BehaviorModule_ProvideBehaviorPostAuthorEntityFactory.provideBehaviorPostAuthorEntity(behaviorModule));
        return instance;
    }

    /**
     * Same three steps as the like and comment helpers: user name, device, and post author set
     * through the comment entity's injector.
     */
    private PayloadMessageUserFollowEntity injectPayloadMessageUserFollowEntity(PayloadMessageUserFollowEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserNameEntityFactory.provideBehaviorUserNameEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadMessageUserCommentEntity_MembersInjector.injectPost(instance, BehaviorModule_ProvideBehaviorPostAuthorEntityFactory.provideBehaviorPostAuthorEntity(behaviorModule));
        return instance;
    }

    /**
     * Sets the message field from the single-message provider; the view helper below sets its
     * message field from a different, plural provider.
     */
    private PayloadMessageUserReadEntity injectPayloadMessageUserReadEntity(PayloadMessageUserReadEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadMessageUserReadEntity_MembersInjector.injectMessage(instance, BehaviorModule_ProvideBehaviorMessageEntityFactory.provideBehaviorMessageEntity(behaviorModule));
        return instance;
    }

    private PayloadMessageUserViewEntity injectPayloadMessageUserViewEntity(PayloadMessageUserViewEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        // The message here comes from the message-entities provider, not the one used for read
        // entities, so the two types get their message value from different factory methods.
        PayloadMessageUserViewEntity_MembersInjector.injectMessage(instance, BehaviorModule_ProvideBehaviorMessageEntitiesFactory.provideBehaviorMessageEntities(behaviorModule));
        return instance;
    }

    private PayloadRecipePostEntity injectPayloadRecipePostEntity(PayloadRecipePostEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserNameEntityFactory.provideBehaviorUserNameEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadRecipePostEntity_MembersInjector.injectPost(instance, BehaviorModule_ProvideBehaviorPostRecipeEntityFactory.provideBehaviorPostRecipeEntity(behaviorModule));
        return instance;
    }

    /**
     * Review entities take the full user provider, unlike recipe posts, and their post field comes
     * from the review-specific provider.
     */
    private PayloadRecipeReviewEntity injectPayloadRecipeReviewEntity(PayloadRecipeReviewEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadRecipeReviewEntity_MembersInjector.injectPost(instance, BehaviorModule_ProvideBehaviorPostRecipeReviewEntityFactory.provideBehaviorPostRecipeReviewEntity(behaviorModule));
        return instance;
    }

    /**
     * Repeats the recipe-post helper step for step, including the recipe-post injector for the
     * post field, so post and update entities receive the same values.
     */
    private PayloadRecipeUpdateEntity injectPayloadRecipeUpdateEntity(PayloadRecipeUpdateEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserNameEntityFactory.provideBehaviorUserNameEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        PayloadRecipePostEntity_MembersInjector.injectPost(instance, BehaviorModule_ProvideBehaviorPostRecipeEntityFactory.provideBehaviorPostRecipeEntity(behaviorModule));
        return instance;
    }

    /**
     * Login and logout entities receive only the two base fields, both from the full user and
     * device providers.
     */
    private PayloadUserLoginEntity injectPayloadUserLoginEntity(PayloadUserLoginEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        return instance;
    }

    /**
     * Identical to the login helper apart from the entity type.
     */
    private PayloadUserLogoutEntity injectPayloadUserLogoutEntity(PayloadUserLogoutEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserEntityFactory.provideBehaviorUserEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        return instance;
    }

    /**
     * Register and update entities take their user value from the user-update provider rather than
     * the full user or user-name provider.
     */
    private PayloadUserRegisterEntity injectPayloadUserRegisterEntity(PayloadUserRegisterEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserUpdateEntityFactory.provideBehaviorUserUpdateEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        return instance;
    }

    /**
     * Same two steps as the register helper, so register and update payloads share one user
     * provider.
     */
    private PayloadUserUpdateEntity injectPayloadUserUpdateEntity(PayloadUserUpdateEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, BehaviorModule_ProvideBehaviorUserUpdateEntityFactory.provideBehaviorUserUpdateEntity(behaviorModule));
        PayloadBaseEntity_MembersInjector.injectDevice(instance, BehaviorModule_ProvideBehaviorDeviceEntityFactory.provideBehaviorDeviceEntity(behaviorModule));
        return instance;
    }

    /**
     * Collects the optional module before the component is created; build() can be called more
     * than once.
     */
    public static final class Builder {
        /**
         * Stays null until it is set, or until the first build() without one stores a default
         * here.
         */
        private BehaviorModule behaviorModule;

        private Builder() {
        }

        /**
         * Example: calling build() twice on a builder with no module creates the default module on
         * the first call and reuses it on the second, so both components share one module.
         */
        public BehaviorComponent build() {
            if (behaviorModule == null) {
                // Assigning to the field, not a local, is what lets later build() calls on this
                // builder reuse the default.
                this.behaviorModule = new BehaviorModule();
            }
            // Each call returns a new component, though components from one builder share whatever
            // module the builder holds at that moment.
            return new DaggerBehaviorComponent(behaviorModule);
        }

        /**
         * Setting a module is optional. The argument goes through checkNotNull before being stored, and
         * the builder is returned for chaining.
         */
        public Builder behaviorModule(BehaviorModule behaviorModule) {
            // A null argument fails here, leaving any module already stored untouched.
            Preconditions.checkNotNull(behaviorModule);
            this.behaviorModule = behaviorModule;
            // A later call replaces the stored module; components already built keep the one they
            // were given.
            return this;
        }
    }
}
