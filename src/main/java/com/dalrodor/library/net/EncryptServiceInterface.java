/*
 * Declares key-exchange and encrypted-account endpoints. The authkey calls fetch the server public
 * key and upload response, signature, SE and IoT keys. The v2 account calls send a
 * WrapperRequestModel and get back a WrapperResponseModel instead of plain models, with the key id
 * and encryption method passed as headers. Several authkey paths have both an RxJava Observable
 * form and a Retrofit Call form; the Observable forms need an RxJava call adapter registered on
 * the Retrofit instance.
 */
package com.dalrodor.library.net;

import com.dalrodor.library.net.keymodel.IoTKeyModel;
import com.dalrodor.library.net.keymodel.KeyPair2Model;
import com.dalrodor.library.net.keymodel.KeyPair3Model;
import com.dalrodor.library.net.keymodel.PublicKey1Response;
import com.dalrodor.library.net.keymodel.ResponseKeyUpdateModel;
import com.dalrodor.library.net.keymodel.SEKeyModel;
import com.dalrodor.library.net.keymodel.VerifyKeyModel;
import com.dalrodor.library.net.model.PublicKey1Model;
import com.dalrodor.library.util.encryptmodel.WrapperRequestModel;
import com.dalrodor.library.util.encryptmodel.WrapperResponseModel;

import io.reactivex.Observable;

import retrofit2.http.PUT;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * authkey service
 */
public interface EncryptServiceInterface {

    /**
     * This and the next method hit the same path and differ only in return type, Observable or
     * Call, and in the response model.
     */
    @GET("api/v1/authkey/server/request-public-key")
    Observable<PublicKey1Response> getRxPublicKey1();

    @GET("api/v1/authkey/server/request-public-key")
    Call<PublicKey1Model.PublicKey1Response> getPublicKey1();

    /**
     * The response-key path has a Call form here and an Observable form next, and both take the
     * same KeyPair2 request.
     */
    @PUT("api/v1/authkey/response-key")
    Call<KeyPair2Model.KeyPair2Response> putResponseKey(@Body KeyPair2Model.KeyPair2Request request);

    @PUT("api/v1/authkey/response-key")
    Observable<KeyPair2Model.KeyPair2Response> putRxSignatureKey(@Body KeyPair2Model.KeyPair2Request request);

    /**
     * Three methods share signature-key: SE keys go out as Observable or Call, and putSignatureKey
     * sends a KeyPair3 request instead.
     */
    @PUT("api/v1/authkey/signature-key")
    Observable<SEKeyModel.SEKeyResponse> putRxSEKey(@Body SEKeyModel.SEKeyRequest request);

    @PUT("api/v1/authkey/signature-key")
    Call<SEKeyModel.SEKeyResponse> putSEKey(@Body SEKeyModel.SEKeyRequest request);

    @PUT("api/v1/authkey/signature-key")
    Call<KeyPair3Model.KeyPair3Response> putSignatureKey(@Body KeyPair3Model.KeyPair3Request request);

    /**
     * The IoT key call carries only the key id and encryption-method headers and takes no body
     * parameter.
     */
    @PUT("api/v1/authkey/add")
    Call<IoTKeyModel.IoTKeyResponse> putIoTKey(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method);

    @POST("api/v1/authkey/verify-hub-key")
    Call<VerifyKeyModel.VerifyKeyResponse> verifyKeys(@Header("X-Key-Id") String keyId, @Body VerifyKeyModel.VerifyKeyRequest request);

    /**
     * Resetting the response key is signed through an X-Signature header instead of sending
     * X-Key-Id.
     */
    @PUT("api/v1/authkey/reset-response-key")
    Call<ResponseKeyUpdateModel.ResponseKeyUpdateResponse> updateResponseKey(@Header("X-Signature") String signature, @Body ResponseKeyUpdateModel.ResponseKeyUpdateRequest request);

    /**
     * Each v2 call below takes the key id and encryption method as headers and an already wrapped
     * body; unwrapping the WrapperResponseModel is left to the caller.
     */
    @POST("api/v2/users")
    Call<WrapperResponseModel> getRegisterCall(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel body);

    @POST("api/v2//users/login")
    Call<WrapperResponseModel> getAppLoginCall(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel body);

    /**
     * Device login uses api/v2/apps/users/login, a separate path from the user login calls around
     * it.
     */
    @POST("api/v2/apps/users/login")
    Call<WrapperResponseModel> getDeviceLoginCall(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel body);

    @POST("api/v2/users/login")
    Call<WrapperResponseModel> getLoginCall(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel body);

    @POST("api/v2/users/social/login")
    Call<WrapperResponseModel> getSocialLoginCall(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel body);

    @POST("api/v2/tokens/refresh")
    Call<WrapperResponseModel> refreshToken(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel body);

    @POST("api/v2/users/reset-password")
    Call<WrapperResponseModel> postResetPwd(@Header("X-Key-Id") String xKeyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel encryptedRequest);

    /**
     * Changing the password is the only v2 call here that also sends an Authorization header.
     */
    @POST("api/v2/users/change-password")
    Call<WrapperResponseModel> postChangePwd(@Header("X-Key-Id") String xKeyId, @Header(value = "X-Encrypt-Method") String method, @Header("Authorization") String authHeader, @Body WrapperRequestModel encryptedRequest);

    @POST("api/v2/users/logout")
    Call<WrapperResponseModel> userLogout(@Header("X-Key-Id") String keyId, @Header(value = "X-Encrypt-Method") String method, @Body WrapperRequestModel body);
}
