package com.dalrodor.library.ars.network;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

import k.b_2;
import k.x.a_2;
import k.x.m;

interface NetServiceInterface {

    @m("mms/v1/device/device-operation/")
    b_2<Void> requestDeviceOperation(@a_2 EventRequestEntity eventRequestEntity);


    @m("mms/v1/device/device-state/")
    b_2<Void> requestDeviceState(@a_2 EventRequestEntity eventRequestEntity);


    @m("mms/v1/bookmark/recipe-bookmark/")
    b_2<Void> requestRecipeBookMark(@a_2 EventRequestEntity eventRequestEntity);


    @m("mms/v1/message/recipe-like/")
    b_2<Void> requestRecipeLike(@a_2 EventRequestEntity eventRequestEntity);

    @m("mms/v1/recipe/recipe-post/")
    b_2<Void> requestRecipePost(@a_2 EventRequestEntity eventRequestEntity);


    @m("mms/v1/recipe/recipe-review/")
    b_2<Void> requestRecipeReview(@a_2 EventRequestEntity eventRequestEntity);


    @m("mms/v1/recipe/recipe-update/")
    b_2<Void> requestRecipeUpdate(@a_2 EventRequestEntity eventRequestEntity);


    @m("mms/v1/message/user-comment/")
    b_2<Void> requestUserComment(@a_2 EventRequestEntity eventRequestEntity);

}
