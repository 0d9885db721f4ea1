/*
 * Watches Wi-Fi network state changes on behalf of the main activity. On a connected state it
 * first reports a pending factory reset if the stored flag is set. Once the supplicant has
 * completed, it starts an update check and reloads the tutorial video list when that page is in
 * front. It skips both while the Wi-Fi settings page is current. appContext is taken from the
 * latest broadcast and later used by the reset callback.
 */
package com.velronex.device.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.net.UserApi;
import app.update.UpdateManager;
import app.download.DeviceConfig;

import com.velronex.device.activity.MainActivity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.personal.TutorialsVideoFragment;
import com.velronex.device.fragments.settings.WifiFragment;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.util.SharedPreferencesUtils;

import java.lang.ref.WeakReference;

public class WifiServiceReceiver extends BroadcastReceiver {
    /**
     * Weak, so a registered receiver does not keep the activity reachable; get() returns null once
     * it has been collected.
     */
    private WeakReference<MainActivity> activityRef;
    private Context appContext;
    public WifiServiceReceiver(MainActivity activity) {

        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Sends this device id to the reset endpoint. The local flag is cleared only on a response, so
     * a failure leaves it set and the next connected broadcast sends the request again.
     */
    public void clearResetToFactoryFlag() {

        UserApi.resetToFactory(DeviceConfig.getDeviceId(), new OnCallBack<String>() {

            @Override
            public void onResponse(String response, String code) {
                // appContext was set in onReceive before the request started, so it is the context
                // of the broadcast that triggered it.
                SharedPreferencesUtils.put(appContext, "sp_reset_to_factory", false);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            NetworkInfo wifiState = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (wifiState != null && wifiInfo != null) {
                if (wifiState.getState().equals(NetworkInfo.State.CONNECTED)) {

                    // The stored value is a Boolean with default false, so a flag that was never
                    // written gives false here.
                    if ((Boolean) SharedPreferencesUtils.get(context, "sp_reset_to_factory", false)) {
                        clearResetToFactoryFlag();
                    }

                    if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                        // Returns without an update check if the activity has been collected.
                        if(activityRef.get() == null) {
                            return;
                        }
                        BaseFragment baseFragment = ((MainActivity)context).getPageController().getStack().getCurrentFragment();
                        // While the Wi-Fi settings page is the current fragment, neither the
                        // update check nor the video reload runs.
                        if(baseFragment instanceof WifiFragment)
                            return;
                        UpdateManager.getInstance().startCheck();
                        // Only the tutorials page reloads, because it needs the network that has
                        // just come up.
                        if (baseFragment instanceof TutorialsVideoFragment)
                            ((TutorialsVideoFragment) baseFragment).loadVideoList();

                    }
                } else if (wifiState.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                }
            }
        } 
    }
}
