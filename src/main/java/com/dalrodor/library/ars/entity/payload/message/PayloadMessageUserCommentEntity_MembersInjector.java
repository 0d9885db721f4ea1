/*
 * Fills the three behaviour fields of a PayloadMessageUserCommentEntity from Dagger providers. The
 * user and device fields are set through PayloadBaseEntity_MembersInjector, and post is set
 * directly. Every injectMembers call takes one value from each provider, so whether entities share
 * or get separate behaviour objects depends on the providers passed to create.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.MembersInjector;

import com.dalrodor.library.ars.entity.behavior.BehaviorDeviceEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorPostAuthorEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserNameEntity;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity_MembersInjector;

import javax.inject.Provider;

public final class PayloadMessageUserCommentEntity_MembersInjector implements  MembersInjector<PayloadMessageUserCommentEntity> {
   private  final Provider<BehaviorUserNameEntity> userProvider;
    private  final Provider<BehaviorDeviceEntity> deviceProvider;
    private final Provider<BehaviorPostAuthorEntity> postProvider;

    public PayloadMessageUserCommentEntity_MembersInjector(Provider<BehaviorUserNameEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorPostAuthorEntity> postProvider) {
        this.userProvider = userProvider;
        this.deviceProvider = deviceProvider;
        this.postProvider = postProvider;
    }

    public static MembersInjector<PayloadMessageUserCommentEntity> create(Provider<BehaviorUserNameEntity> userProvider, Provider<BehaviorDeviceEntity> deviceProvider, Provider<BehaviorPostAuthorEntity> postProvider) {
        return new PayloadMessageUserCommentEntity_MembersInjector(userProvider, deviceProvider, postProvider);
    }

    /**
     * Writes the protected field directly. This works because the class is in the same package as
     * the entity.
     */
    public static void injectPost(PayloadMessageUserCommentEntity instance, BehaviorPostAuthorEntity post) {
        instance.post = post;
    }

    public void injectMembers(PayloadMessageUserCommentEntity instance) {
        // Fields are filled in the order user, device, post. If a provider throws partway, the
        // fields set before it keep their new values and the remaining fields keep their old ones.
        PayloadBaseEntity_MembersInjector.injectUser(instance, this.userProvider.get());
        PayloadBaseEntity_MembersInjector.injectDevice(instance, this.deviceProvider.get());
        injectPost(instance, this.postProvider.get());
    }
}
