/*
 * Fetches the privacy policy in the language held by LocalDataManager.
 */
package app.net.api2;

import app.download.LocalDataManager;

import app.net.ApiService2;

import com.velronex.device.entity.PrivacyPolicyEntity;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;

public class PrivacyPolicyApi {
    public static void getPrivacyPolicy(long version, OnCallBack<PrivacyPolicyEntity> listener) {
        String language = LocalDataManager.getInstance().getLanguage();
        // Any version above 0 picks the versioned endpoint, so version 3 calls
        // getPrivacyPolicyByVersion(language, 3). A value of 0 or below falls back to
        // getPrivacyPolicy(language).
        ApiService2 service = NetHelper.getInstance().getRetrofit().create(ApiService2.class);
        (version > 0 ? service.getPrivacyPolicyByVersion(language, version) : service.getPrivacyPolicy(language))
                .enqueue(new NetCallBack<>(listener));
    }
}
