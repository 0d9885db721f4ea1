/*
 * Relays any received broadcast to the Handler given to the constructor as a BOOT_STARTING
 * message, unless setEnableReceive(false) has switched relaying off. The intent's action and
 * extras are never read, so every broadcast it is registered for produces the same message.
 */
package com.dalrodor.library.util.receiver.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalrodor.library.util.receiver.HandlerConstants;

public class BootReceiver extends BroadcastReceiver {
    /**
     * 是否可以接收系统控制广播
     */
    private boolean isEnableReceive = true;

    /**
     * 消息回传的 Handler
     */
    private Handler handler;

    public BootReceiver(Handler handler) {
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
            // obtainMessage takes a pooled Message already targeted at this handler, so only the
            // code has to be set.
            Message message = handler.obtainMessage();
            message.what = HandlerConstants.BOOT_STARTING;
            handler.sendMessage(message);
        }
    }

    public void setEnableReceive(boolean enableReceive) {
        isEnableReceive = enableReceive;
    }
}
