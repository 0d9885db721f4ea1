/*
 * Dagger MembersInjector for PayloadRecipeBookmarkEntity that fills three fields from three
 * Providers. The user and device fields are inherited and live in another package. It therefore
 * delegates them to the base injector's static helpers and sets only recipe itself. injectMembers
 * sets them in the order base first, then subclass. create is a static shortcut for the
 * constructor.
 */
package com.dalrodor.library.ars.entity.payload.bookmark;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorRecipeEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

public final class PayloadRecipeBookmarkEntity_MembersInjector implements MembersInjector<PayloadRecipeBookmarkEntity> {
    private final Provider<BehaviorUserEntity> userProvider;
    private final Provider<BehaviorDeviceEntity> deviceProvider;
    private final Provider<BehaviorRecipeEntity> recipeProvider;

    public PayloadRecipeBookmarkEntity_MembersInjector(Provider<BehaviorUserEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorRecipeEntity> recipeProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.recipeProvider = recipeProvider;
    }

    public static MembersInjector<PayloadRecipeBookmarkEntity> create(Provider<BehaviorUserEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorRecipeEntity> recipeProvider) {
        return new PayloadRecipeBookmarkEntity_MembersInjector(userProvider, deviceProvider, recipeProvider);
    }

    /**
     * The field is protected in this same package, so the assignment compiles here without going
     * through the base injector.
     */
    public static void injectRecipe(PayloadRecipeBookmarkEntity instance, BehaviorRecipeEntity recipe) {
        instance.recipe = recipe;
    }

    @Override
    public void injectMembers(PayloadRecipeBookmarkEntity instance) {
        // Delegated because user and device are protected members of a class in another package,
        // which this non-subclass cannot assign directly.
        PayloadBaseEntity_MembersInjector.injectUser(instance, userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, deviceProvider.get());
        // Recipe is set last, after the inherited fields, matching the order setParam later reads
        // them.
        injectRecipe(instance, recipeProvider.get());
    }

}
