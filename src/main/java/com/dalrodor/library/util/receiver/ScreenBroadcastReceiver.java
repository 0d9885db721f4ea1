/*
 * Forwards screen-on and screen-off broadcasts to a Handler as messages whose what is SCREEN_ON or
 * SCREEN_OFF, with no payload. Other actions are ignored. Nothing is sent while receiving is
 * disabled or the handler is null.
 */
package com.dalrodor.library.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private Handler handler;

    /**
     * Starts true; setting it false drops broadcasts without unregistering the receiver, and they
     * resume once it is set true again.
     */
    private boolean isEnableReceive = true;

    public ScreenBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    public boolean isEnableReceive() {
        return isEnableReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(!isEnableReceive) {
            return;
        }
        if(handler == null) {
            return;
        }

        Message message;
        if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            message = handler.obtainMessage();
            message.what = HandlerConstants.SCREEN_ON;
            handler.sendMessage(message);
        } else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            message = handler.obtainMessage();
            message.what = HandlerConstants.SCREEN_OFF;
            handler.sendMessage(message);
        }
    }

    public void setEnableReceive(boolean enableReceive) {
        this.isEnableReceive = enableReceive;
    }
}
