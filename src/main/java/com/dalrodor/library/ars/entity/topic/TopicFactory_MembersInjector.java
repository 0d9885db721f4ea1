/*
 * Fills the sixteen lazy fields of a TopicFactory from sixteen providers handed in at
 * construction. create and the constructor only store the providers. injectMembers, called once
 * per factory, wraps every provider with DoubleCheck.lazy and writes each wrapper into its field
 * through a static setter of the same shape. Because the wrappers are made per call, each injected
 * factory gets its own memoized holders. A provider's get runs only when that factory's
 * constructor reads the matching holder, and the event field is not touched here.
 */
package com.dalrodor.library.ars.entity.topic;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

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

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract so an existing TopicFactory can be injected rather
 * than constructed; it holds no mutable state and can be reused for any number of instances.
 */
public final class TopicFactory_MembersInjector implements MembersInjector<TopicFactory> {
  /**
   * Providers are kept raw, not wrapped, so that injectMembers can make a fresh lazy holder for
   * every instance it injects; each pairs by name with one TopicFactory field.
   */
  private final Provider<TopicRecipeBookmarkEntity> bookmarkEntityLazyProvider;

  private final Provider<TopicDeviceOperationEntity> deviceOperationEntityLazyProvider;

  private final Provider<TopicDeviceStateEntity> deviceStateEntityLazyProvider;

  private final Provider<TopicMessageRecipeLikeEntity> messageRecipeLikeEntityLazyProvider;

  private final Provider<TopicMessageUserCommentEntity> messageUserCommentEntityLazyProvider;

  private final Provider<TopicMessageUserDisableEntity> messageUserDisableEntityLazyProvider;

  private final Provider<TopicMessageUserFollowEntity> messageUserFollowEntityLazyProvider;

  private final Provider<TopicMessageUserReadEntity> messageUserReadEntityLazyProvider;

  private final Provider<TopicMessageUserViewEntity> messageUserViewEntityLazyProvider;

  private final Provider<TopicRecipePostEntity> recipePostEntityLazyProvider;

  private final Provider<TopicRecipeReviewEntity> recipeReviewEntityLazyProvider;

  private final Provider<TopicRecipeUpdateEntity> recipeUpdateEntityLazyProvider;

  private final Provider<TopicUserLoginEntity> userLoginEntityLazyProvider;

  private final Provider<TopicUserLogoutEntity> userLogoutEntityLazyProvider;

  private final Provider<TopicUserRegisterEntity> userRegisterEntityLazyProvider;

  /**
   * Like the others, final and assigned once, so the set of providers an injector uses cannot
   * change after creation.
   */
  private final Provider<TopicUserUpdateEntity> userUpdateEntityLazyProvider;

  /**
   * Parameter order must match the one used by create; since every parameter has a distinct
   * Provider type, swapping two would fail to compile rather than misroute an event type.
   */
  public TopicFactory_MembersInjector(
      Provider<TopicRecipeBookmarkEntity> bookmarkEntityLazyProvider,
      Provider<TopicDeviceOperationEntity> deviceOperationEntityLazyProvider,
      Provider<TopicDeviceStateEntity> deviceStateEntityLazyProvider,
      Provider<TopicMessageRecipeLikeEntity> messageRecipeLikeEntityLazyProvider,
      Provider<TopicMessageUserCommentEntity> messageUserCommentEntityLazyProvider,
      Provider<TopicMessageUserDisableEntity> messageUserDisableEntityLazyProvider,
      Provider<TopicMessageUserFollowEntity> messageUserFollowEntityLazyProvider,
      Provider<TopicMessageUserReadEntity> messageUserReadEntityLazyProvider,
      Provider<TopicMessageUserViewEntity> messageUserViewEntityLazyProvider,
      Provider<TopicRecipePostEntity> recipePostEntityLazyProvider,
      Provider<TopicRecipeReviewEntity> recipeReviewEntityLazyProvider,
      Provider<TopicRecipeUpdateEntity> recipeUpdateEntityLazyProvider,
      Provider<TopicUserLoginEntity> userLoginEntityLazyProvider,
      Provider<TopicUserLogoutEntity> userLogoutEntityLazyProvider,
      Provider<TopicUserRegisterEntity> userRegisterEntityLazyProvider,
      Provider<TopicUserUpdateEntity> userUpdateEntityLazyProvider) {
    // No null checks are made here; the providers are stored exactly as given.
    this.bookmarkEntityLazyProvider = bookmarkEntityLazyProvider;
    this.deviceOperationEntityLazyProvider = deviceOperationEntityLazyProvider;
    this.deviceStateEntityLazyProvider = deviceStateEntityLazyProvider;
    this.messageRecipeLikeEntityLazyProvider = messageRecipeLikeEntityLazyProvider;
    this.messageUserCommentEntityLazyProvider = messageUserCommentEntityLazyProvider;
    this.messageUserDisableEntityLazyProvider = messageUserDisableEntityLazyProvider;
    this.messageUserFollowEntityLazyProvider = messageUserFollowEntityLazyProvider;
    this.messageUserReadEntityLazyProvider = messageUserReadEntityLazyProvider;
    this.messageUserViewEntityLazyProvider = messageUserViewEntityLazyProvider;
    this.recipePostEntityLazyProvider = recipePostEntityLazyProvider;
    this.recipeReviewEntityLazyProvider = recipeReviewEntityLazyProvider;
    this.recipeUpdateEntityLazyProvider = recipeUpdateEntityLazyProvider;
    this.userLoginEntityLazyProvider = userLoginEntityLazyProvider;
    this.userLogoutEntityLazyProvider = userLogoutEntityLazyProvider;
    this.userRegisterEntityLazyProvider = userRegisterEntityLazyProvider;
    this.userUpdateEntityLazyProvider = userUpdateEntityLazyProvider;
  }

  /**
   * Static entry point for obtaining the injector; it forwards all sixteen providers to the
   * constructor in the same order, adds no caching, and every call yields a new injector.
   */
  public static MembersInjector<TopicFactory> create(
      Provider<TopicRecipeBookmarkEntity> bookmarkEntityLazyProvider,
      Provider<TopicDeviceOperationEntity> deviceOperationEntityLazyProvider,
      Provider<TopicDeviceStateEntity> deviceStateEntityLazyProvider,
      Provider<TopicMessageRecipeLikeEntity> messageRecipeLikeEntityLazyProvider,
      Provider<TopicMessageUserCommentEntity> messageUserCommentEntityLazyProvider,
      Provider<TopicMessageUserDisableEntity> messageUserDisableEntityLazyProvider,
      Provider<TopicMessageUserFollowEntity> messageUserFollowEntityLazyProvider,
      Provider<TopicMessageUserReadEntity> messageUserReadEntityLazyProvider,
      Provider<TopicMessageUserViewEntity> messageUserViewEntityLazyProvider,
      Provider<TopicRecipePostEntity> recipePostEntityLazyProvider,
      Provider<TopicRecipeReviewEntity> recipeReviewEntityLazyProvider,
      Provider<TopicRecipeUpdateEntity> recipeUpdateEntityLazyProvider,
      Provider<TopicUserLoginEntity> userLoginEntityLazyProvider,
      Provider<TopicUserLogoutEntity> userLogoutEntityLazyProvider,
      Provider<TopicUserRegisterEntity> userRegisterEntityLazyProvider,
      Provider<TopicUserUpdateEntity> userUpdateEntityLazyProvider) {
    return new TopicFactory_MembersInjector(bookmarkEntityLazyProvider, deviceOperationEntityLazyProvider, deviceStateEntityLazyProvider, messageRecipeLikeEntityLazyProvider, messageUserCommentEntityLazyProvider, messageUserDisableEntityLazyProvider, messageUserFollowEntityLazyProvider, messageUserReadEntityLazyProvider, messageUserViewEntityLazyProvider, recipePostEntityLazyProvider, recipeReviewEntityLazyProvider, recipeUpdateEntityLazyProvider, userLoginEntityLazyProvider, userLogoutEntityLazyProvider, userRegisterEntityLazyProvider, userUpdateEntityLazyProvider);
  }

  /**
   * Each static setter assigns one field directly and does nothing else, so it can also be used on
   * its own to set a single holder, for example a hand-made Lazy, without touching the other
   * fifteen.
   */
  public static void injectBookmarkEntityLazy(TopicFactory instance,
      Lazy<TopicRecipeBookmarkEntity> bookmarkEntityLazy) {
    instance.bookmarkEntityLazy = bookmarkEntityLazy;
  }

  public static void injectDeviceOperationEntityLazy(TopicFactory instance,
      Lazy<TopicDeviceOperationEntity> deviceOperationEntityLazy) {
    instance.deviceOperationEntityLazy = deviceOperationEntityLazy;
  }

  public static void injectDeviceStateEntityLazy(TopicFactory instance,
      Lazy<TopicDeviceStateEntity> deviceStateEntityLazy) {
    instance.deviceStateEntityLazy = deviceStateEntityLazy;
  }

  /**
   * Sets the holder used for the RECIPE_LIKE action. Like every setter it overwrites whatever
   * holder is already present, so injecting the same factory twice replaces all sixteen holders
   * and drops any objects they had cached.
   */
  public static void injectMessageRecipeLikeEntityLazy(TopicFactory instance,
      Lazy<TopicMessageRecipeLikeEntity> messageRecipeLikeEntityLazy) {
    instance.messageRecipeLikeEntityLazy = messageRecipeLikeEntityLazy;
  }

  public static void injectMessageUserCommentEntityLazy(TopicFactory instance,
      Lazy<TopicMessageUserCommentEntity> messageUserCommentEntityLazy) {
    instance.messageUserCommentEntityLazy = messageUserCommentEntityLazy;
  }

  public static void injectMessageUserDisableEntityLazy(TopicFactory instance,
      Lazy<TopicMessageUserDisableEntity> messageUserDisableEntityLazy) {
    instance.messageUserDisableEntityLazy = messageUserDisableEntityLazy;
  }

  public static void injectMessageUserFollowEntityLazy(TopicFactory instance,
      Lazy<TopicMessageUserFollowEntity> messageUserFollowEntityLazy) {
    instance.messageUserFollowEntityLazy = messageUserFollowEntityLazy;
  }

  public static void injectMessageUserReadEntityLazy(TopicFactory instance,
      Lazy<TopicMessageUserReadEntity> messageUserReadEntityLazy) {
    instance.messageUserReadEntityLazy = messageUserReadEntityLazy;
  }

  public static void injectMessageUserViewEntityLazy(TopicFactory instance,
      Lazy<TopicMessageUserViewEntity> messageUserViewEntityLazy) {
    instance.messageUserViewEntityLazy = messageUserViewEntityLazy;
  }

  public static void injectRecipePostEntityLazy(TopicFactory instance,
      Lazy<TopicRecipePostEntity> recipePostEntityLazy) {
    instance.recipePostEntityLazy = recipePostEntityLazy;
  }

  public static void injectRecipeReviewEntityLazy(TopicFactory instance,
      Lazy<TopicRecipeReviewEntity> recipeReviewEntityLazy) {
    instance.recipeReviewEntityLazy = recipeReviewEntityLazy;
  }

  public static void injectRecipeUpdateEntityLazy(TopicFactory instance,
      Lazy<TopicRecipeUpdateEntity> recipeUpdateEntityLazy) {
    instance.recipeUpdateEntityLazy = recipeUpdateEntityLazy;
  }

  /**
   * Sets the holder the factory reads for the USER_LOGIN action.
   */
  public static void injectUserLoginEntityLazy(TopicFactory instance,
      Lazy<TopicUserLoginEntity> userLoginEntityLazy) {
    instance.userLoginEntityLazy = userLoginEntityLazy;
  }

  public static void injectUserLogoutEntityLazy(TopicFactory instance,
      Lazy<TopicUserLogoutEntity> userLogoutEntityLazy) {
    instance.userLogoutEntityLazy = userLogoutEntityLazy;
  }

  /**
   * Sets the holder the factory selects for the action USER_REGISTRATION.
   */
  public static void injectUserRegisterEntityLazy(TopicFactory instance,
      Lazy<TopicUserRegisterEntity> userRegisterEntityLazy) {
    instance.userRegisterEntityLazy = userRegisterEntityLazy;
  }

  /**
   * Each setter writes an independent field, so the order in which injectMembers calls them has no
   * effect on the result.
   */
  public static void injectUserUpdateEntityLazy(TopicFactory instance,
      Lazy<TopicUserUpdateEntity> userUpdateEntityLazy) {
    instance.userUpdateEntityLazy = userUpdateEntityLazy;
  }

  /**
   * For every provider, DoubleCheck.lazy builds a holder that calls the provider's get at most
   * once and then returns the cached result. This keeps the factory's later lazy.get call
   * consistent. No event object is created here: injection only installs holders, and objects
   * appear when the factory's constructor picks one.
   */
  @Override
  public void injectMembers(TopicFactory instance) {
    // Example: injecting two factories with this injector gives each its own bookmark holder.
    // Calling get on both runs bookmarkEntityLazyProvider twice, once per factory; whether the two
    // results are the same object depends on that provider.
    injectBookmarkEntityLazy(instance, DoubleCheck.lazy(bookmarkEntityLazyProvider));
    injectDeviceOperationEntityLazy(instance, DoubleCheck.lazy(deviceOperationEntityLazyProvider));
    injectDeviceStateEntityLazy(instance, DoubleCheck.lazy(deviceStateEntityLazyProvider));
    injectMessageRecipeLikeEntityLazy(instance, DoubleCheck.lazy(messageRecipeLikeEntityLazyProvider));
    injectMessageUserCommentEntityLazy(instance, DoubleCheck.lazy(messageUserCommentEntityLazyProvider));
    injectMessageUserDisableEntityLazy(instance, DoubleCheck.lazy(messageUserDisableEntityLazyProvider));
    injectMessageUserFollowEntityLazy(instance, DoubleCheck.lazy(messageUserFollowEntityLazyProvider));
    injectMessageUserReadEntityLazy(instance, DoubleCheck.lazy(messageUserReadEntityLazyProvider));
    injectMessageUserViewEntityLazy(instance, DoubleCheck.lazy(messageUserViewEntityLazyProvider));
    injectRecipePostEntityLazy(instance, DoubleCheck.lazy(recipePostEntityLazyProvider));
    injectRecipeReviewEntityLazy(instance, DoubleCheck.lazy(recipeReviewEntityLazyProvider));
    injectRecipeUpdateEntityLazy(instance, DoubleCheck.lazy(recipeUpdateEntityLazyProvider));
    injectUserLoginEntityLazy(instance, DoubleCheck.lazy(userLoginEntityLazyProvider));
    injectUserLogoutEntityLazy(instance, DoubleCheck.lazy(userLogoutEntityLazyProvider));
    injectUserRegisterEntityLazy(instance, DoubleCheck.lazy(userRegisterEntityLazyProvider));
    // After this line all sixteen fields are non-null, which the factory's dispatch relies on when
    // it calls get on whichever holder it chose.
    injectUserUpdateEntityLazy(instance, DoubleCheck.lazy(userUpdateEntityLazyProvider));
  }
}
