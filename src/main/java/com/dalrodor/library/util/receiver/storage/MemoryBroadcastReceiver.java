/*
 * Watches storage broadcasts and forwards only low-storage events: ACTION_DEVICE_STORAGE_LOW
 * becomes an empty MEMORY_CHANGED_LOW message on the constructor's Handler. Media-mounted and
 * storage-OK actions are matched but send nothing, as does any other action.
 */
package com.dalrodor.library.util.receiver.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalrodor.library.util.receiver.HandlerConstants;

public class MemoryBroadcastReceiver extends BroadcastReceiver {
    /**
     * 是否可以接收系统控制广播
     */
    private boolean isEnableReceive = true;

    /**
     * 消息回传的 Handler
     */
    private Handler handler;

    public MemoryBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    public boolean isEnableReceive() {
        return isEnableReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Receiving is on by default; after setEnableReceive(false) every broadcast is dropped
        // here.
        if (!isEnableReceive) {
            return;
        }

        if (null == intent) {
            return;
        }

        final String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // SD卡已经安装。

        } else if (action.equals(Intent.ACTION_DEVICE_STORAGE_OK)) {
            // 系统内存充足

        } else if (action.equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
            if (null != handler) {
                // sendEmptyMessage carries only the code, with no bundle or obj, and is skipped
                // when no handler was supplied.
                handler.sendEmptyMessage(HandlerConstants.MEMORY_CHANGED_LOW);
            }
        }
    }

    public void setEnableReceive(boolean enableReceive) {
        isEnableReceive = enableReceive;
    }
}
