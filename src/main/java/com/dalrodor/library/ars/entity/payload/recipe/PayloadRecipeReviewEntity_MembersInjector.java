/*
 * Assigns the members of a recipe-review payload. User and device go through the base payload's
 * static setters, and the post-review behavior goes through this class's own setter. The approved
 * flag is not injected, because it comes only from setParam. Each provider is called once per
 * instance filled, so any sharing of behavior objects between payloads depends on those providers.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorPostRecipeReviewEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

public final class PayloadRecipeReviewEntity_MembersInjector implements MembersInjector<PayloadRecipeReviewEntity> {
    private final Provider<BehaviorUserEntity> userProvider;

    private final Provider<BehaviorDeviceEntity> deviceProvider;

    private final Provider<BehaviorPostRecipeReviewEntity> postProvider;

    /**
     * Stores the providers; none is invoked until injectMembers runs.
     */
    public PayloadRecipeReviewEntity_MembersInjector(Provider<BehaviorUserEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider,
            Provider<BehaviorPostRecipeReviewEntity> postProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.postProvider = postProvider;
    }

    /**
     * Static equivalent of the constructor, taking the same three providers.
     */
    public static MembersInjector<PayloadRecipeReviewEntity> create(
            Provider<BehaviorUserEntity> userProvider,
            Provider<BehaviorDeviceEntity> deviceProvider,
            Provider<BehaviorPostRecipeReviewEntity> postProvider) {
        return new PayloadRecipeReviewEntity_MembersInjector(userProvider, deviceProvider, postProvider);
    }

    /**
     * Inherited members are set first, then the post, with one get call on each provider.
     */
    @Override public void injectMembers(PayloadRecipeReviewEntity instance) {
        PayloadBaseEntity_MembersInjector.injectUser(instance, userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, deviceProvider.get());
        injectPost(instance, postProvider.get());
    }

    /**
     * Static so a component can set the field without an injector; it writes the protected field
     * directly because this class shares the payload's package.
     */
    public static void injectPost(PayloadRecipeReviewEntity instance,
            BehaviorPostRecipeReviewEntity post) {
        instance.post = post;
    }
}
