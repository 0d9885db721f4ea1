/*
 * Holds the current user session in an ObservableField and keeps it in step with an encrypted
 * file. At init the session comes from a value left in SharedPreferences, which is then moved into
 * the encrypted file. Otherwise it comes from that file, and if neither gives a session the user
 * becomes a visitor whose id is GUEST_ID. A user counts as logged in when the id differs from
 * GUEST_ID; deviceIsLogin also needs the SP_IS_LOGIN flag not to be false. Each update changes the
 * session in place and rewrites the whole session as JSON through EncryptedFileUtils, which writes
 * on another thread.
 */
package com.dalrodor.library.net.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.dalrodor.library.net.entity.SSOUserEntity;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.entity.UserPreferenceEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.util.FileUtils;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.UUID;

public class UserManager {
    public static final String USER_CONFIG = "com_dalrodor_user_config";
    public static final String TOKEN_DATE = "com_dalrodor_token_date";
    public static final String SP_IS_LOGIN = "sp_is_login";

    private static class UserManagerHolder {
        private static UserManager instance = new UserManager();
    }
    private UserManager() {
    }
    public static UserManager getInstance() {
        return UserManagerHolder.instance;
    }

    /**
     * The id given to the visitor user; any other id is treated as a signed-in user.
     */
    private static final Long GUEST_ID = 999999999999L;

    private UserPreferenceEntity preferenceEntity;
    /**
     * Observers of this field see every session change. It holds null between logOut and the next
     * getUserEntity call.
     */
    private ObservableField<UserSessionEntity> userEntity = new ObservableField<>();
    private SSOUserEntity ssoUserEntity;

    private String UUIDPath;
    private Context context;

    /**
     * EncryptedFileUtils must be initialised before this, because initUserInfo reads through it.
     * Otherwise its paths are still null, readFile returns "" and the user starts as a visitor.
     */
    public void init(Context context) {
        this.context = context;
        UUIDPath = context.getFilesDir().getAbsoluteFile() + "/uuid/uuid.txt";
        initUserInfo();
    }

    private void initUserInfo() {

        if (userEntity.get() == null){
            userEntity.set(new UserSessionEntity());
        }
        // if the SharedPreference has no entity data, read the entity from the encrypted file
        String userConfig = (String) SharedPreferencesUtils.get(context, USER_CONFIG, "");
        // A value found in SP is removed from SP, marks the device logged in, is written to the
        // encrypted file in the background and is parsed right here, so this start does not wait
        // for that write.
        if (TextUtils.isEmpty(userConfig)){
            String userEntityJson = EncryptedFileUtils.getInstance().readFile(EncryptedFilePathManager.FILE_NAME_USER_CONFIG);
            userConfig = userEntityJson;
        } else {
            // move the SP data into the encrypted file and delete it from SP
            SharedPreferencesUtils.remove(context, USER_CONFIG);
            SharedPreferencesUtils.put(context, SP_IS_LOGIN, true);
            EncryptedFileUtils.getInstance().writeFile(EncryptedFilePathManager.FILE_NAME_USER_CONFIG, userConfig);
        }
        UserSessionEntity tempUserEntity = (TextUtils.isEmpty(userConfig) ? null : JsonUtils.fromJson(userConfig, UserSessionEntity.class));
        // When nothing parses, only the user inside the existing session is replaced by a visitor,
        // so a session created above has no access token.
        if (tempUserEntity == null){
            UserEntity newEntity = initVisitorUser();
            userEntity.get().setUser(newEntity);
        } else {
            userEntity.set(tempUserEntity);
        }
    }

    private UserEntity initVisitorUser() {
        UserEntity newEntity = new UserEntity();
        newEntity.setId(GUEST_ID);
        newEntity.setFirstName("Visitor");
        newEntity.setLastName("User");
        newEntity.setDisplayName(newEntity.getFirstName() + "-" + newEntity.getLastName());
        return newEntity;
    }


    private void saveTokenDate() {

    }

    /**
     * Every save also sets SP_IS_LOGIN to true, even for a visitor; the guest id still keeps
     * deviceIsLogin false.
     */
    private void saveUserEntity() {
        SharedPreferencesUtils.put(context,SP_IS_LOGIN,true);
        EncryptedFileUtils.getInstance().writeFile(EncryptedFilePathManager.FILE_NAME_USER_CONFIG, JsonUtils.toJson(userEntity.get()));
    }

    private void saveSSOUserDate(@NonNull SSOUserEntity newSSOUserDate) {
        LogUtils.Sensi("LidlAccountSettingsDialog.  ssoUserEntity==" + JsonUtils.toJson(newSSOUserDate));
        EncryptedFileUtils.getInstance().writeFile(EncryptedFilePathManager.FILE_NAME_SSO_USER_DATA, JsonUtils.toJson(newSSOUserDate));
    }

    public Context getContext() {
        return context;
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // getId() returns a boxed Long, so it is compared with GUEST_ID by value through equals.
        return getUserEntity() != null && getUserEntity().getUser() != null &&
                !GUEST_ID.equals(getUserEntity().getUser().getId());
    }
    /**
     * The flag defaults to true when it was never written, so on a fresh install only the user id
     * decides. logOut and asyncLogOut set it false. isLogin, by contrast, ignores the flag.
     */
    public boolean deviceIsLogin(){
        boolean spIsLogin = (boolean) SharedPreferencesUtils.get(context, SP_IS_LOGIN, true);
        if (!spIsLogin){
            return false;
        }
        if (getUserEntity() != null && getUserEntity().getUser() != null) {
            return !GUEST_ID.equals(getUserEntity().getUser().getId());
        }
        return false;
    }


    /**
     * 获取游客ID
     */
    public long getGuestId() {
        return GUEST_ID;
    }


    /**
     * 获取用户ID
     */
    public long getUserId() {
        // Unboxes the stored id; the visitor id is returned whenever deviceIsLogin is false.
        if (deviceIsLogin()){
            return getInstance().getUserEntity().getUser().getId();
        }
        return GUEST_ID;
    }

    /**
     * 获取当前用户信息
     */
    public UserSessionEntity getUserEntity() {
        // After logOut has set the field to null, this rebuilds the session from storage; with the
        // encrypted file deleted, that gives a visitor.
        if (userEntity.get() == null){
            initUserInfo();
        }
        return userEntity.get();
    }
    /**
     * 获取当前用户信息
     */
    public ObservableField<UserSessionEntity> getUserEntityObservable() {
        // Unlike getUserEntity, this does not rebuild a missing session, so the field may hold
        // null.
        return userEntity;
    }


    /**
     * 获取token
     */
    public String getToken() {
        // Gives "Bearer " plus the token, or "" for a visitor or when the login flag is false.
        if (deviceIsLogin()){
            String str = getInstance().getUserEntity().getAccessToken();
            return "Bearer " + str;
        }
        return "";
    }

    public void setUserEntity(UserSessionEntity userEntity) {
        this.userEntity.set(userEntity);
        saveUserEntity();
    }


    /**
     * 更新用户信息
     */
    public void updateDisplayName(String nickName) {
        if (userEntity == null) {
            return;
        }
        // Goes through getUserEntity so that a session cleared by logOut is rebuilt before it is
        // changed.
        getUserEntity().getUser().setDisplayName(nickName);
        saveUserEntity();
    }

    /**
     * 更新用户信息
     */
    public void updateAvatar(String avatar) {
        if (userEntity == null) {
            return;
        }
        getUserEntity().getUser().setAvatar(avatar);
        saveUserEntity();
    }

    /**
     * 更新用户信息
     */
    public void updateDisplayNameAndAvatar(String nickName, String avatar) {
        if (userEntity == null) {
            return;
        }
        getUserEntity().getUser().setDisplayName(nickName);
        getUserEntity().getUser().setAvatar(avatar);
        saveUserEntity();
    }

    /**
     * Called by RefreshTokenHelper after a successful refresh. The new token is set in memory at
     * once and saved in the background.
     */
    public void updateToken(String refreshToken) {
        if (userEntity == null) {
            return;
        }
        getUserEntity().setAccessToken(refreshToken);
        saveUserEntity();
        saveTokenDate();

    }

    public void updateUserAndProductPrivacyOptIn(boolean isProductOptIn, boolean isUserOptIn) {
        if (userEntity == null) {
            return;
        }
        getUserEntity().getUser().setProductPrivacyOptIn(isProductOptIn);
        getUserEntity().getUser().setUserPrivacyOptIn(isUserOptIn);

        saveUserEntity();

    }

    public void updateProductPrivacyOptIn(boolean isProductOptIn) {
        if (userEntity == null) {
            return;
        }
        getUserEntity().getUser().setProductPrivacyOptIn(isProductOptIn);

        saveUserEntity();

    }

    public void updateUserPrivacyOptIn(boolean isUserOptIn) {
        if (userEntity == null) {
            return;
        }
        getUserEntity().getUser().setUserPrivacyOptIn(isUserOptIn);

        saveUserEntity();

    }

    /**
     * Deletes the three encrypted files synchronously and sets the field to null. Observers see
     * null until the next getUserEntity builds a visitor session.
     */
    public void logOut() {

        EncryptedFileUtils.getInstance().deleteFile(EncryptedFilePathManager.FILE_NAME_USER_CONFIG);
        EncryptedFileUtils.getInstance().deleteFile(EncryptedFilePathManager.FILE_NAME_TOKEN_DATA);
        EncryptedFileUtils.getInstance().deleteFile(EncryptedFilePathManager.FILE_NAME_SSO_USER_DATA);
        SharedPreferencesUtils.put(context,SP_IS_LOGIN,false);

        ssoUserEntity = null;
        if (userEntity == null) {
            return;
        }
        userEntity.set(null);
    }

    public void asyncLogOut(){

        // The file deletions run on another thread, while the login flag and the in-memory state
        // below are cleared at once: a screen that asks right after the logout finds it done.
        SharedPreferencesUtils.put(context,SP_IS_LOGIN,false);
        RxHelper.single(emitter -> {
                EncryptedFileUtils.getInstance().deleteFile(EncryptedFilePathManager.FILE_NAME_USER_CONFIG);
                EncryptedFileUtils.getInstance().deleteFile(EncryptedFilePathManager.FILE_NAME_TOKEN_DATA);
                EncryptedFileUtils.getInstance().deleteFile(EncryptedFilePathManager.FILE_NAME_SSO_USER_DATA);
        });
        ssoUserEntity = null;
        if (userEntity == null) {
            return;
        }
        // Unlike logOut, this puts a fresh visitor session in the field instead of null, so
        // observers never see null here.
        UserSessionEntity visitorSession = new UserSessionEntity();
        visitorSession.setUser(initVisitorUser());
        userEntity.set(visitorSession);
    }


    @Nullable
    public SSOUserEntity getSSOUserEntity() {
        // The file is read only while nothing is cached. A missing file, or a parse that gives
        // null, leaves the field null, and the next call reads again.
        if (ssoUserEntity == null){
            String userDate = EncryptedFileUtils.getInstance().readFile(EncryptedFilePathManager.FILE_NAME_SSO_USER_DATA);
            if (!TextUtils.isEmpty(userDate)) {
                ssoUserEntity = JsonUtils.fromJson(userDate, SSOUserEntity.class);
            }
        }
        return ssoUserEntity;
    }

    /**
     * Stamping the refresh time makes a token refresh within LIMIT_TIME reuse this session's token
     * instead of sending a request.
     */
    public void resetUserEntity(UserSessionEntity newUserDate) {
        setUserEntity(newUserDate);
        saveTokenDate();
        RefreshTokenHelper.setLastUpdateTimes(System.currentTimeMillis());
    }

    /**
     * The entity is cached at once, and its file is written in the background.
     */
    public void resetSSOUserEntity(SSOUserEntity newSSOUserDate) {
        ssoUserEntity = newSSOUserDate;
        saveSSOUserDate(newSSOUserDate);
    }


    // 获取user uuid
    public String getUUID() {
        // The id is created once and kept in a plain file under uuid/. If the file is missing or
        // empty, a new random UUID replaces it.
        String uuid = FileUtils.getFileContent(UUIDPath);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            FileUtils.writeTxtToFile(uuid, UUIDPath);
        }
        return uuid;
    }

}
