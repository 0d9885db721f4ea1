/*
 * Handles a broadcast that carries a notification bundle ("NLBundle") and a separate pending
 * intent. When Wi-Fi association has completed and the bundle's text equals the current SSID, it
 * stops the captive-portal login package's background service and fires the pending intent.
 */
package com.velronex.device.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.dalrodor.library.util.AndroidUtils;
import com.dalrodor.library.util.LogUtils;

public class CaptivePortalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the bundle there is no text to compare, so the broadcast is dropped before any
        // Wi-Fi lookup.
        Bundle bundle = intent.getBundleExtra("NLBundle");
        if (bundle == null) {
            return;
        }
        PendingIntent pendingIntent = intent.getParcelableExtra("pendingIntent");
        String mPackageName = bundle.getString("PackageName");
        String mTitle = bundle.getString("Title");
        String mText = bundle.getString("Text");
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if(mText != null && wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            // WifiInfo.getSSID usually returns the name wrapped in double quotes, so the text only
            // matches when it carries the same quoting.
            if(wifiInfo.getSSID().equals(mText)) {
                try {
                    AndroidUtils.stopBackgroundService(context,"com.android.captiveportallogin");
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException cp) {
                    // A cancelled pending intent is only logged, with the bundle's package name
                    // and title kept for tracing.
                    LogUtils.TGI("CaptivePortalReceiver:" + cp.getMessage() + " PackageName:" + mPackageName + " title:" + mTitle);
                }
            }
        }
    }

}
