/*
 * Hosts a voice visual bar and switches it among five numbered display types, either through
 * button clicks or through direct calls from a bound client. Clients bind, receive a
 * FloatViewBinder, and call getService() to reach the state methods on this same instance. The
 * window manager, overlay layout and bar are shared fields. onDestroy only tears down when an
 * overlay layout has been set.
 */
package com.velronex.device.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velronex.device.mc30.R;
import com.dalrodor.library.device.widget.progress.VoiceVisualBar;

public class FloatViewService extends Service implements View.OnClickListener {

    /**
     * One binder instance is created per service, so every client that binds gets the same object.
     */
    private final IBinder binder = new FloatViewBinder();
    private WindowManager windowManager;
    private ConstraintLayout overlayLayout;
    private VoiceVisualBar voiceVisualBar;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to exactly one state method; clicks from views with any other id are
        // ignored.
        if (v.getId() == R.id.view_float_voice_visual_cue_btn_listening_start) {
            setStartState();
        } else if (v.getId() == R.id.view_float_voice_visual_cue_btn_listening) {
            onStartListening();
        } else if (v.getId() == R.id.view_float_voice_visual_cue_btn_off) {
            setOffState();
        } else if (v.getId() == R.id.view_float_voice_visual_cue_btn_thinking) {
            setThinkingState();
        } else if (v.getId() == R.id.view_float_voice_visual_cue_btn_speaking) {
            setSpeakingState();
        }
    }

    /**
     * Gives bound clients in the same process direct access to the service instance rather than
     * going through IPC calls.
     */
    public class FloatViewBinder extends Binder {

        public FloatViewService getService() {
            return FloatViewService.this;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bar is stopped before the overlay is removed from the window, and neither happens
        // unless an overlay layout exists.
        if (overlayLayout != null) {
            voiceVisualBar.onStop();
            windowManager.removeView(overlayLayout);
        }
    }

    // 关闭状态
    public void setOffState() {
        // Each state method needs voiceVisualBar to be set first, because it is dereferenced
        // without a null check.
        voiceVisualBar.setType(4);
    }

    // 初始状态
    public void setStartState() {
        voiceVisualBar.setType(0);
    }

    // 监听状态
    public void onStartListening() {
        voiceVisualBar.setType(1);
    }

    // 思考状态
    public void setThinkingState() {
        voiceVisualBar.setType(2);
    }

    // 说话(回答)状态
    public void setSpeakingState() {
        voiceVisualBar.setType(3);
    }


}
