/*
 * Assigns the members of a recipe-post payload. User and device go through the base payload's
 * static setters, and the post behavior goes through this class's own setter. The user provider
 * yields a user-name behavior, matching the payload's type argument. Each provider is called once
 * per instance filled, so whether payloads share behavior objects depends on those providers.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorPostRecipeEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserNameEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

public final class PayloadRecipePostEntity_MembersInjector implements MembersInjector<PayloadRecipePostEntity> {
    /**
     * Typed to the user-name behavior, because the payload's base is parameterized with that type.
     */
    private final Provider<BehaviorUserNameEntity> userProvider;

    private final Provider<BehaviorDeviceEntity> deviceProvider;

    private final Provider<BehaviorPostRecipeEntity> postProvider;

    /**
     * Only stores the providers; nothing is created until injectMembers.
     */
    public PayloadRecipePostEntity_MembersInjector(Provider<BehaviorUserNameEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider,
            Provider<BehaviorPostRecipeEntity> postProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.postProvider = postProvider;
    }

    public static MembersInjector<PayloadRecipePostEntity> create(Provider<BehaviorUserNameEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider,
            Provider<BehaviorPostRecipeEntity> postProvider) {
        return new PayloadRecipePostEntity_MembersInjector(userProvider, deviceProvider, postProvider);
    }

    /**
     * Fills the inherited members first, then the post.
     */
    @Override public void injectMembers(PayloadRecipePostEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, deviceProvider.get());
        injectPost(instance, postProvider.get());
    }

    /**
     * Static so a component can set the field directly; it writes the protected field, which this
     * class can do because it shares the payload's package.
     */
    public static void injectPost(PayloadRecipePostEntity instance, BehaviorPostRecipeEntity post) {
        instance.post = post;
    }
}
