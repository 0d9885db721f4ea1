/*
 * Turns any received broadcast into a BOOT_SHUTDOWN message, with no data, on the Handler passed
 * to the constructor. A null handler or setEnableReceive(false) makes onReceive do nothing;
 * receiving is on by default.
 */
package com.dalrodor.library.util.receiver.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalrodor.library.util.receiver.HandlerConstants;

public class ShutdownReceiver extends BroadcastReceiver {
    private boolean isEnableReceive = true;

    private Handler handler;

    public ShutdownReceiver(Handler handler) {
        this.handler = handler;
    }

    public boolean isEnableReceive() {
        return isEnableReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isEnableReceive) {
            return;
        }

        if (null != handler) {
            Message message = handler.obtainMessage();
            message.what = HandlerConstants.BOOT_SHUTDOWN;
            handler.sendMessage(message);
        }
    }

    public void setEnableReceive(boolean enableReceive) {
        isEnableReceive = enableReceive;
    }
}
