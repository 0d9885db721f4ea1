/*
 * Starts SocialLoginTempActivity in one of two modes. A login run sends its parameters as a
 * serialized LoginParamEntity under "KEY_LOGIN_PARAMS". A plain page load sends "KEY_URL" and
 * "KEY_URL_SOCIAL_TYPE".
 */
package com.dalrodor.lib.social_login.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrodor.lib.social_login.activity.SocialLoginTempActivity;
import com.dalrodor.lib.social_login.beans.LoginParamEntity;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SocialLoginHelper {
    private static String genAntiForgeryTokenState() {
        // 130 random bits written in base 32 give at most 26 characters, since 26 × 5 = 130 bits.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    public static void startSocialLogin(Fragment fragment, int socialType, String clientID, String clientSecret, String redirectURI, String endPoint) {
        // The entity's argument order differs from this method's: endPoint comes second, and the
        // fresh state sits just before redirectURI.
        LoginParamEntity entity = new LoginParamEntity(socialType, endPoint, clientID, clientSecret, SocialLoginHelper.genAntiForgeryTokenState(), redirectURI);

        Intent intent = new Intent(fragment.getContext(), SocialLoginTempActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_LOGIN_PARAMS", entity);
        intent.putExtras(bundle);

        // The fragment's onActivityResult will see request code 0 for this launch.
        fragment.startActivityForResult(intent, 0);
    }


    public static void startWebView(Context context, String url, int socialType) {
        Intent intent = new Intent(context, SocialLoginTempActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putInt("KEY_URL_SOCIAL_TYPE", socialType);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
