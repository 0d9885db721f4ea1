/*
 * Builds sixteen entity providers from sixteen TopicModule objects and uses them to fill a
 * TopicFactory with lazily created entities. A caller either calls create() to use all default
 * modules, or calls builder(), replaces any modules through the topicModule overloads, and then
 * calls build(). build() supplies a new default for each module left unset and passes all sixteen
 * to the private constructor. The constructor's initialize step turns each module into a provider
 * through that module's ProvideFactory. Each later inject(TopicFactory) call wraps every provider
 * in a fresh DoubleCheck.lazy and hands it to TopicFactory_MembersInjector, so no entity is built
 * until the factory first reads that slot.
 */
package com.dalrodor.library.ars.entity.topic;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.dalrodor.library.ars.entity.topic.bookmark.TopicRecipeBookmarkEntity;
import com.dalrodor.library.ars.entity.topic.bookmark.TopicRecipeBookmarkEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceOperationEntity;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceOperationEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceStateEntity;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceStateEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageRecipeLikeEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageRecipeLikeEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserCommentEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserCommentEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserDisableEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserDisableEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserFollowEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserFollowEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserReadEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserReadEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserViewEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserViewEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipePostEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipePostEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeReviewEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeReviewEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeUpdateEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeUpdateEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLoginEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLoginEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLogoutEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLogoutEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.user.TopicUserRegisterEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserRegisterEntity_TopicModule_ProvideFactory;
import com.dalrodor.library.ars.entity.topic.user.TopicUserUpdateEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserUpdateEntity_TopicModule_ProvideFactory;

import javax.inject.Provider;

/**
 * Implements TopicComponent. Its only state is the sixteen provider fields, which are assigned
 * only in initialize and are then shared by every inject call for the life of the component.
 */
public final class DaggerTopicComponent implements TopicComponent {
    /**
     * Provider for bookmark entities, built from the bookmark module. Each provider field below
     * follows the same pattern, with one field per entity type.
     */
    private Provider<TopicRecipeBookmarkEntity> recipeBookmarkEntityProvider;

    private Provider<TopicDeviceOperationEntity> deviceOperationEntityProvider;

    private Provider<TopicDeviceStateEntity> deviceStateEntityProvider;

    private Provider<TopicMessageRecipeLikeEntity> messageRecipeLikeEntityProvider;

    private Provider<TopicMessageUserCommentEntity> messageUserCommentEntityProvider;

    private Provider<TopicMessageUserDisableEntity> messageUserDisableEntityProvider;

    private Provider<TopicMessageUserFollowEntity> messageUserFollowEntityProvider;

    private Provider<TopicMessageUserReadEntity> messageUserReadEntityProvider;

    private Provider<TopicMessageUserViewEntity> messageUserViewEntityProvider;

    private Provider<TopicRecipePostEntity> recipePostEntityProvider;

    private Provider<TopicRecipeReviewEntity> recipeReviewEntityProvider;

    private Provider<TopicRecipeUpdateEntity> recipeUpdateEntityProvider;

    private Provider<TopicUserLoginEntity> userLoginEntityProvider;

    private Provider<TopicUserLogoutEntity> userLogoutEntityProvider;

    private Provider<TopicUserRegisterEntity> userRegisterEntityProvider;

    private Provider<TopicUserUpdateEntity> userUpdateEntityProvider;

    /**
     * Private, so instances come only from Builder.build(), which replaces each unset module with
     * a default before calling here. Every parameter type is distinct, so passing arguments in the
     * wrong order fails to compile instead of wiring a module to the wrong entity.
     */
    private DaggerTopicComponent(TopicRecipeBookmarkEntity.TopicModule bookmarkTopicModule, TopicDeviceOperationEntity.TopicModule deviceOperationTopicModule, TopicDeviceStateEntity.TopicModule deviceStateTopicModule, TopicMessageRecipeLikeEntity.TopicModule messageRecipeLikeTopicModule, TopicMessageUserCommentEntity.TopicModule messageUserCommentTopicModule, TopicMessageUserDisableEntity.TopicModule messageUserDisableTopicModule, TopicMessageUserFollowEntity.TopicModule messageUserFollowTopicModule, TopicMessageUserReadEntity.TopicModule messageUserReadTopicModule, TopicMessageUserViewEntity.TopicModule messageUserViewTopicModule, TopicRecipePostEntity.TopicModule recipePostTopicModule, TopicRecipeReviewEntity.TopicModule recipeReviewTopicModule, TopicRecipeUpdateEntity.TopicModule recipeUpdateTopicModule, TopicUserLoginEntity.TopicModule userLoginTopicModule, TopicUserLogoutEntity.TopicModule userLogoutTopicModule, TopicUserRegisterEntity.TopicModule userRegisterTopicModule, TopicUserUpdateEntity.TopicModule userUpdateTopicModule) {
        initialize(bookmarkTopicModule, deviceOperationTopicModule, deviceStateTopicModule, messageRecipeLikeTopicModule, messageUserCommentTopicModule, messageUserDisableTopicModule, messageUserFollowTopicModule, messageUserReadTopicModule, messageUserViewTopicModule, recipePostTopicModule, recipeReviewTopicModule, recipeUpdateTopicModule, userLoginTopicModule, userLogoutTopicModule, userRegisterTopicModule, userUpdateTopicModule);
    }

    /**
     * Shortcut for builder().build() with no overrides, so all sixteen modules are default
     * instances made with each TopicModule's no-argument constructor.
     */
    public static TopicComponent create() {
        return new Builder().build();
    }

    /**
     * Entry point for replacing individual modules. Each call returns a separate Builder whose
     * module fields all start as null.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once, from the constructor, and creates one provider per module. Creating a provider
     * does not call it; entities come from these providers only when a Lazy built in
     * injectTopicFactory is first read.
     */
    private void initialize(final TopicRecipeBookmarkEntity.TopicModule bookmarkTopicModule, final TopicDeviceOperationEntity.TopicModule deviceOperationTopicModule, final TopicDeviceStateEntity.TopicModule deviceStateTopicModule, final TopicMessageRecipeLikeEntity.TopicModule messageRecipeLikeTopicModule, final TopicMessageUserCommentEntity.TopicModule messageUserCommentTopicModule, final TopicMessageUserDisableEntity.TopicModule messageUserDisableTopicModule, final TopicMessageUserFollowEntity.TopicModule messageUserFollowTopicModule, final TopicMessageUserReadEntity.TopicModule messageUserReadTopicModule, final TopicMessageUserViewEntity.TopicModule messageUserViewTopicModule, final TopicRecipePostEntity.TopicModule recipePostTopicModule, final TopicRecipeReviewEntity.TopicModule recipeReviewTopicModule, final TopicRecipeUpdateEntity.TopicModule recipeUpdateTopicModule, final TopicUserLoginEntity.TopicModule userLoginTopicModule, final TopicUserLogoutEntity.TopicModule userLogoutTopicModule, final TopicUserRegisterEntity.TopicModule userRegisterTopicModule, final TopicUserUpdateEntity.TopicModule userUpdateTopicModule) {
        // Each line pairs a module with its own ProvideFactory. A module of another entity type
        // would not compile here, so the pairing cannot drift.
        this.recipeBookmarkEntityProvider = TopicRecipeBookmarkEntity_TopicModule_ProvideFactory.create(bookmarkTopicModule);
        this.deviceOperationEntityProvider = TopicDeviceOperationEntity_TopicModule_ProvideFactory.create(deviceOperationTopicModule);
        this.deviceStateEntityProvider = TopicDeviceStateEntity_TopicModule_ProvideFactory.create(deviceStateTopicModule);
        this.messageRecipeLikeEntityProvider = TopicMessageRecipeLikeEntity_TopicModule_ProvideFactory.create(messageRecipeLikeTopicModule);
        this.messageUserCommentEntityProvider = TopicMessageUserCommentEntity_TopicModule_ProvideFactory.create(messageUserCommentTopicModule);
        this.messageUserDisableEntityProvider = TopicMessageUserDisableEntity_TopicModule_ProvideFactory.create(messageUserDisableTopicModule);
        this.messageUserFollowEntityProvider = TopicMessageUserFollowEntity_TopicModule_ProvideFactory.create(messageUserFollowTopicModule);
        this.messageUserReadEntityProvider = TopicMessageUserReadEntity_TopicModule_ProvideFactory.create(messageUserReadTopicModule);
        this.messageUserViewEntityProvider = TopicMessageUserViewEntity_TopicModule_ProvideFactory.create(messageUserViewTopicModule);
        this.recipePostEntityProvider = TopicRecipePostEntity_TopicModule_ProvideFactory.create(recipePostTopicModule);
        this.recipeReviewEntityProvider = TopicRecipeReviewEntity_TopicModule_ProvideFactory.create(recipeReviewTopicModule);
        this.recipeUpdateEntityProvider = TopicRecipeUpdateEntity_TopicModule_ProvideFactory.create(recipeUpdateTopicModule);
        this.userLoginEntityProvider = TopicUserLoginEntity_TopicModule_ProvideFactory.create(userLoginTopicModule);
        this.userLogoutEntityProvider = TopicUserLogoutEntity_TopicModule_ProvideFactory.create(userLogoutTopicModule);
        this.userRegisterEntityProvider = TopicUserRegisterEntity_TopicModule_ProvideFactory.create(userRegisterTopicModule);
        this.userUpdateEntityProvider = TopicUserUpdateEntity_TopicModule_ProvideFactory.create(userUpdateTopicModule);
    }

    /**
     * Sets all sixteen lazy entity slots on the given TopicFactory and returns that same instance.
     * Each DoubleCheck.lazy wrapper calls its provider at most once, on its first get(), and keeps
     * the result; locking ensures that concurrent first reads still see one instance. New wrappers
     * are made on every call, so caching is per injected factory, not per component.
     */
    private TopicFactory injectTopicFactory(TopicFactory instance) {
        // Wrapping the provider, rather than calling it, keeps entity creation deferred until the
        // factory reads this Lazy.
        TopicFactory_MembersInjector.injectBookmarkEntityLazy(instance, DoubleCheck.lazy(this.recipeBookmarkEntityProvider));
        TopicFactory_MembersInjector.injectDeviceOperationEntityLazy(instance, DoubleCheck.lazy(this.deviceOperationEntityProvider));
        TopicFactory_MembersInjector.injectDeviceStateEntityLazy(instance, DoubleCheck.lazy(this.deviceStateEntityProvider));
        TopicFactory_MembersInjector.injectMessageRecipeLikeEntityLazy(instance, DoubleCheck.lazy(this.messageRecipeLikeEntityProvider));
        TopicFactory_MembersInjector.injectMessageUserCommentEntityLazy(instance, DoubleCheck.lazy(this.messageUserCommentEntityProvider));
        TopicFactory_MembersInjector.injectMessageUserDisableEntityLazy(instance, DoubleCheck.lazy(this.messageUserDisableEntityProvider));
        TopicFactory_MembersInjector.injectMessageUserFollowEntityLazy(instance, DoubleCheck.lazy(this.messageUserFollowEntityProvider));
        TopicFactory_MembersInjector.injectMessageUserReadEntityLazy(instance, DoubleCheck.lazy(this.messageUserReadEntityProvider));
        TopicFactory_MembersInjector.injectMessageUserViewEntityLazy(instance, DoubleCheck.lazy(this.messageUserViewEntityProvider));
        TopicFactory_MembersInjector.injectRecipePostEntityLazy(instance, DoubleCheck.lazy(this.recipePostEntityProvider));
        TopicFactory_MembersInjector.injectRecipeReviewEntityLazy(instance, DoubleCheck.lazy(this.recipeReviewEntityProvider));
        TopicFactory_MembersInjector.injectRecipeUpdateEntityLazy(instance, DoubleCheck.lazy(this.recipeUpdateEntityProvider));
        TopicFactory_MembersInjector.injectUserLoginEntityLazy(instance, DoubleCheck.lazy(this.userLoginEntityProvider));
        TopicFactory_MembersInjector.injectUserLogoutEntityLazy(instance, DoubleCheck.lazy(this.userLogoutEntityProvider));
        TopicFactory_MembersInjector.injectUserRegisterEntityLazy(instance, DoubleCheck.lazy(this.userRegisterEntityProvider));
        TopicFactory_MembersInjector.injectUserUpdateEntityLazy(instance, DoubleCheck.lazy(this.userUpdateEntityProvider));
        return instance;
    }

    /**
     * Delegates to injectTopicFactory and discards its return value. After this call, each of the
     * factory's sixteen lazy slots triggers at most one provider call, on its first read.
     */
    @Override
    public void inject(TopicFactory factory) {
        injectTopicFactory(factory);
    }

    /**
     * Collects optional module overrides; build() supplies a default for any module not set
     * through a topicModule overload. The field order here differs from the constructor's
     * parameter order, which has no effect because build() passes the fields by name.
     */
    public static final class Builder {
        private TopicRecipeBookmarkEntity.TopicModule recipeBookmarkModule;

        private TopicRecipePostEntity.TopicModule recipePostModule;

        private TopicRecipeReviewEntity.TopicModule recipeReviewModule;

        private TopicRecipeUpdateEntity.TopicModule recipeUpdateModule;

        private TopicUserLoginEntity.TopicModule userLoginModule;

        private TopicUserLogoutEntity.TopicModule userLogoutModule;

        private TopicUserRegisterEntity.TopicModule userRegisterModule;

        private TopicUserUpdateEntity.TopicModule userUpdateModule;

        private TopicDeviceOperationEntity.TopicModule deviceOperationModule;

        private TopicDeviceStateEntity.TopicModule deviceStateModule;

        private TopicMessageRecipeLikeEntity.TopicModule messageRecipeLikeModule;

        private TopicMessageUserCommentEntity.TopicModule messageUserCommentModule;

        private TopicMessageUserDisableEntity.TopicModule messageUserDisableModule;

        private TopicMessageUserFollowEntity.TopicModule messageUserFollowModule;

        private TopicMessageUserReadEntity.TopicModule messageUserReadModule;

        private TopicMessageUserViewEntity.TopicModule messageUserViewModule;

        /**
         * Private, so callers obtain a Builder only through DaggerTopicComponent.builder() or
         * create().
         */
        private Builder() {
        }

        /**
         * Defaults are stored in the builder's own fields. Calling build() twice on one Builder
         * therefore gives two components that share the same module instances, including the
         * defaults created by the first call.
         */
        public TopicComponent build() {
            // Null means no override was supplied. The topicModule setters reject null, so null
            // here can only be the initial state.
            if (recipeBookmarkModule == null) {
                this.recipeBookmarkModule = new TopicRecipeBookmarkEntity.TopicModule();
            }
            if (deviceOperationModule == null) {
                this.deviceOperationModule = new TopicDeviceOperationEntity.TopicModule();
            }
            if (deviceStateModule == null) {
                this.deviceStateModule = new TopicDeviceStateEntity.TopicModule();
            }
            if (messageRecipeLikeModule == null) {
                this.messageRecipeLikeModule = new TopicMessageRecipeLikeEntity.TopicModule();
            }
            if (messageUserCommentModule == null) {
                this.messageUserCommentModule = new TopicMessageUserCommentEntity.TopicModule();
            }
            if (messageUserDisableModule == null) {
                this.messageUserDisableModule = new TopicMessageUserDisableEntity.TopicModule();
            }
            if (messageUserFollowModule == null) {
                this.messageUserFollowModule = new TopicMessageUserFollowEntity.TopicModule();
            }
            if (messageUserReadModule == null) {
                this.messageUserReadModule = new TopicMessageUserReadEntity.TopicModule();
            }
            if (messageUserViewModule == null) {
                this.messageUserViewModule = new TopicMessageUserViewEntity.TopicModule();
            }
            if (recipePostModule == null) {
                this.recipePostModule = new TopicRecipePostEntity.TopicModule();
            }
            if (recipeReviewModule == null) {
                this.recipeReviewModule = new TopicRecipeReviewEntity.TopicModule();
            }
            if (recipeUpdateModule == null) {
                this.recipeUpdateModule = new TopicRecipeUpdateEntity.TopicModule();
            }
            if (userLoginModule == null) {
                this.userLoginModule = new TopicUserLoginEntity.TopicModule();
            }
            if (userLogoutModule == null) {
                this.userLogoutModule = new TopicUserLogoutEntity.TopicModule();
            }
            if (userRegisterModule == null) {
                this.userRegisterModule = new TopicUserRegisterEntity.TopicModule();
            }
            if (userUpdateModule == null) {
                this.userUpdateModule = new TopicUserUpdateEntity.TopicModule();
            }
            // Arguments follow the constructor's parameter order, bookmark first and user update
            // last. Because every module type is distinct, a misplaced argument is a compile error
            // rather than a wrong wiring.
            return new DaggerTopicComponent(recipeBookmarkModule, deviceOperationModule, deviceStateModule, messageRecipeLikeModule, messageUserCommentModule, messageUserDisableModule, messageUserFollowModule, messageUserReadModule, messageUserViewModule, recipePostModule, recipeReviewModule, recipeUpdateModule, userLoginModule, userLogoutModule, userRegisterModule, userUpdateModule);
        }

        /**
         * Sixteen overloads share this name and are chosen by the argument's declared type. For
         * example, topicModule(new TopicUserLoginEntity.TopicModule()) sets only userLoginModule.
         * Calling the same overload twice keeps the last module given.
         */
        public Builder topicModule(TopicRecipeBookmarkEntity.TopicModule topicModule) {
            // Preconditions.checkNotNull throws NullPointerException for null, so a missing module
            // fails at this call rather than in build() or later.
            this.recipeBookmarkModule = Preconditions.checkNotNull(topicModule);
            // Returns the same Builder so overrides can be chained before build().
            return this;
        }

        public Builder topicModule(TopicDeviceOperationEntity.TopicModule topicModule) {
            this.deviceOperationModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicDeviceStateEntity.TopicModule topicModule) {
            this.deviceStateModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicMessageRecipeLikeEntity.TopicModule topicModule) {
            this.messageRecipeLikeModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicMessageUserCommentEntity.TopicModule topicModule) {
            this.messageUserCommentModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicMessageUserDisableEntity.TopicModule topicModule) {
            this.messageUserDisableModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicMessageUserFollowEntity.TopicModule topicModule) {
            this.messageUserFollowModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicMessageUserReadEntity.TopicModule topicModule) {
            this.messageUserReadModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicMessageUserViewEntity.TopicModule topicModule) {
            this.messageUserViewModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicRecipePostEntity.TopicModule topicModule) {
            this.recipePostModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicRecipeReviewEntity.TopicModule topicModule) {
            this.recipeReviewModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicRecipeUpdateEntity.TopicModule topicModule) {
            this.recipeUpdateModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicUserLoginEntity.TopicModule topicModule) {
            this.userLoginModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicUserLogoutEntity.TopicModule topicModule) {
            this.userLogoutModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        public Builder topicModule(TopicUserRegisterEntity.TopicModule topicModule) {
            this.userRegisterModule = Preconditions.checkNotNull(topicModule);
            return this;
        }

        /**
         * Like the other overloads, this one only stores the module; the module is not used until
         * build() runs.
         */
        public Builder topicModule(TopicUserUpdateEntity.TopicModule topicModule) {
            this.userUpdateModule = Preconditions.checkNotNull(topicModule);
            return this;
        }
    }
}
