/*
 * Declares the Retrofit POST endpoints, one per event kind. Each sends EventRequestEntity as a
 * JSON body and expects no response body (Call<Void>). Paths are relative and resolved against the
 * base URL set in ARSNetHelper.
 */
package com.dalrodor.library.ars.network;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface NetServiceInterface {

    /**
     * With Void, only the call's outcome matters, and the shared callback ignores even the status.
     */
    @POST("mms/v1/device/device-operation/")
    Call<Void> requestDeviceOperation(@Body EventRequestEntity eventRequestEntity);


    @POST("mms/v1/device/device-state/")
    Call<Void> requestDeviceState(@Body EventRequestEntity eventRequestEntity);


    @POST("mms/v1/bookmark/recipe-bookmark/")
    Call<Void> requestRecipeBookMark(@Body EventRequestEntity eventRequestEntity);


    @POST("mms/v1/message/recipe-like/")
    Call<Void> requestRecipeLike(@Body EventRequestEntity eventRequestEntity);

    @POST("mms/v1/recipe/recipe-post/")
    Call<Void> requestRecipePost(@Body EventRequestEntity eventRequestEntity);


    @POST("mms/v1/recipe/recipe-review/")
    Call<Void> requestRecipeReview(@Body EventRequestEntity eventRequestEntity);


    @POST("mms/v1/recipe/recipe-update/")
    Call<Void> requestRecipeUpdate(@Body EventRequestEntity eventRequestEntity);


    @POST("mms/v1/message/user-comment/")
    Call<Void> requestUserComment(@Body EventRequestEntity eventRequestEntity);

}
