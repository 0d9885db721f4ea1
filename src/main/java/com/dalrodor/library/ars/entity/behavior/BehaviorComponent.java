/*
 * Declares fifteen inject overloads, one for each payload class imported from the bookmark,
 * device, message, recipe and user packages. The interface holds no state and sets no order among
 * the calls; an implementation decides what each overload does with its payload.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.ars.entity.payload.bookmark.PayloadRecipeBookmarkEntity;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceOperationEntity;
import com.dalrodor.library.ars.entity.payload.device.PayloadDeviceStateEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageRecipeLikeEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserCommentEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserFollowEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserReadEntity;
import com.dalrodor.library.ars.entity.payload.message.PayloadMessageUserViewEntity;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipePostEntity;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipeReviewEntity;
import com.dalrodor.library.ars.entity.payload.recipe.PayloadRecipeUpdateEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserLoginEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserLogoutEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserRegisterEntity;
import com.dalrodor.library.ars.entity.payload.user.PayloadUserUpdateEntity;

/**
 * Overloads resolve at compile time by the argument's declared type, so a caller must hold the
 * payload in a variable of one of these fifteen classes, and a new payload class needs a new
 * overload here.
 */
public interface BehaviorComponent {

    void inject(PayloadRecipeBookmarkEntity payload);

    void inject(PayloadDeviceOperationEntity payload);

    void inject(PayloadDeviceStateEntity payload);

    /**
     * Five overloads cover message payloads: recipe like, user comment, follow, read and view.
     */
    void inject(PayloadMessageRecipeLikeEntity payload);

    void inject(PayloadMessageUserCommentEntity payload);

    void inject(PayloadMessageUserFollowEntity payload);

    void inject(PayloadMessageUserReadEntity payload);

    void inject(PayloadMessageUserViewEntity payload);

    void inject(PayloadRecipePostEntity payload);

    void inject(PayloadRecipeReviewEntity payload);

    void inject(PayloadRecipeUpdateEntity payload);

    void inject(PayloadUserLoginEntity payload);

    void inject(PayloadUserLogoutEntity payload);

    void inject(PayloadUserRegisterEntity payload);

    void inject(PayloadUserUpdateEntity payload);
}
