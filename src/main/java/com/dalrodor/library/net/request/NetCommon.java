/*
 * Fetches the tutorial video list without a token, enqueuing the call on NetHelper's Retrofit and
 * passing the TutorialListEntity result to the listener through a NetCallBack.
 */
package com.dalrodor.library.net.request;

import com.dalrodor.library.net.CommonNetServiceInterface;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.entity.TutorialListEntity;
import com.dalrodor.library.net.listener.OnCallBack;

public class NetCommon {

    public static void tutorialVideoList(OnCallBack<TutorialListEntity> listener) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getTutorialVideo()
                .enqueue(new NetCallBack<>(listener));
    }
}
