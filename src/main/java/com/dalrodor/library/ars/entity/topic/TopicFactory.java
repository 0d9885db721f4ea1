/*
 * Turns an action name into one topic event object. Each construction first has a Dagger component
 * fill sixteen lazy holders, one per event type. It then compares the action string against fixed
 * names and pulls an object from the matching holder only. The result is kept in one field that
 * getTopic returns; an action with no match leaves it null.
 */
package com.dalrodor.library.ars.entity.topic;

import dagger.Lazy;

import com.dalrodor.library.ars.entity.topic.bookmark.TopicRecipeBookmarkEntity;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceOperationEntity;
import com.dalrodor.library.ars.entity.topic.device.TopicDeviceStateEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageRecipeLikeEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserCommentEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserDisableEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserFollowEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserReadEntity;
import com.dalrodor.library.ars.entity.topic.message.TopicMessageUserViewEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipePostEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeReviewEntity;
import com.dalrodor.library.ars.entity.topic.recipe.TopicRecipeUpdateEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLoginEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserLogoutEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserRegisterEntity;
import com.dalrodor.library.ars.entity.topic.user.TopicUserUpdateEntity;

public class TopicFactory {

    /**
     * The members injector assigns these holders directly, which is why they are not private;
     * until injection runs they are all null.
     */
    protected
    Lazy<TopicRecipeBookmarkEntity> bookmarkEntityLazy;
    protected
    Lazy<TopicDeviceOperationEntity> deviceOperationEntityLazy;
    protected
    Lazy<TopicDeviceStateEntity> deviceStateEntityLazy;
    protected
    Lazy<TopicMessageRecipeLikeEntity> messageRecipeLikeEntityLazy;
    protected
    Lazy<TopicMessageUserCommentEntity> messageUserCommentEntityLazy;
    protected
    Lazy<TopicMessageUserDisableEntity> messageUserDisableEntityLazy;
    protected
    Lazy<TopicMessageUserFollowEntity> messageUserFollowEntityLazy;
    protected
    Lazy<TopicMessageUserReadEntity> messageUserReadEntityLazy;
    protected
    Lazy<TopicMessageUserViewEntity> messageUserViewEntityLazy;
    protected
    Lazy<TopicRecipePostEntity> recipePostEntityLazy;
    protected
    Lazy<TopicRecipeReviewEntity> recipeReviewEntityLazy;
    protected
    Lazy<TopicRecipeUpdateEntity> recipeUpdateEntityLazy;
    protected
    Lazy<TopicUserLoginEntity> userLoginEntityLazy;
    protected
    Lazy<TopicUserLogoutEntity> userLogoutEntityLazy;
    protected
    Lazy<TopicUserRegisterEntity> userRegisterEntityLazy;
    protected
    Lazy<TopicUserUpdateEntity> userUpdateEntityLazy;

    /**
     * Stays null unless the action matched a known name; it is set at most once, in the public
     * constructor.
     */
    protected EventRequestEntity event;

    /**
     * Injection must happen here, before any dispatch, because the public constructor calls this
     * first and then reads the lazy fields; a new component is built for every factory instance.
     */
    protected TopicFactory() {
        DaggerTopicComponent.builder()
                .build()
                .inject(this);
    }

    /**
     * Matching is exact and case-sensitive, with the literal on the left so a null action matches
     * nothing instead of throwing; for example "USER_LOGIN" selects userLoginEntityLazy, while
     * "user_login" falls through to the early return.
     */
    public TopicFactory(String action) {
        this();
        Lazy<? extends EventRequestEntity> lazy;
        if ("RECIPE_BOOKMARK".equals(action)) {
            lazy = bookmarkEntityLazy;
        } else if ("DEVICE_OPERATION".equals(action)) {
            lazy = deviceOperationEntityLazy;
        } else if ("DEVICE_STATE".equals(action)) {
            lazy = deviceStateEntityLazy;
        } else if ("RECIPE_LIKE".equals(action)) {
            lazy = messageRecipeLikeEntityLazy;
        } else if ("USER_COMMENT".equals(action)) {
            lazy = messageUserCommentEntityLazy;
        } else if ("USER_DISABLE".equals(action)) {
            lazy = messageUserDisableEntityLazy;
        } else if ("USER_FOLLOW".equals(action)) {
            lazy = messageUserFollowEntityLazy;
        } else if ("USER_READ".equals(action)) {
            lazy = messageUserReadEntityLazy;
        } else if ("USER_VIEW".equals(action)) {
            lazy = messageUserViewEntityLazy;
        } else if ("RECIPE_POST".equals(action)) {
            lazy = recipePostEntityLazy;
        } else if ("RECIPE_REVIEW".equals(action)) {
            lazy = recipeReviewEntityLazy;
        } else if ("RECIPE_UPDATE".equals(action)) {
            lazy = recipeUpdateEntityLazy;
        } else if ("USER_LOGIN".equals(action)) {
            lazy = userLoginEntityLazy;
        } else if ("USER_LOGOUT".equals(action)) {
            lazy = userLogoutEntityLazy;
        } else if ("USER_REGISTRATION".equals(action)) {
            // The accepted action is USER_REGISTRATION, not USER_REGISTER, so callers must send
            // that exact spelling.
            lazy = userRegisterEntityLazy;
        } else if ("USER_UPDATE".equals(action)) {
            lazy = userUpdateEntityLazy;
        } else {
            // Unknown or null actions leave event null, so getTopic then returns null and callers
            // must handle that.
            return;
        }
        // Only the selected holder is asked for its object, so the other fifteen event types are
        // never created for this factory.
        event = lazy.get();
    }

    /**
     * Returns the object chosen in the constructor, or null for an unmatched action; repeated
     * calls return the same reference.
     */
    public EventRequestEntity getTopic() {
        return event;
    }

}
