/*
 * Base screen for the device UI. It keeps the display on, sets the subclass's layout and reacts
 * when the screen turns on or off. onCreate sets the content view, creates the network monitor,
 * registers a receiver for screen on/off broadcasts and then calls the onViewReady hook, so
 * subclasses can rely on the layout and monitor existing there. Each touch or key press resets the
 * device idle timer. The screen receiver forwards to messageHandler. On screen on it starts the
 * scheduler, LEDs, update check, sync and MQTT worker; on screen off it releases them.
 */
package com.velronex.device.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.cooking.state2.CookingStateMachine;
import app.device.core.manager.network.NetworkMonitor;
import app.sync.DataSyncManager;
import app.update.UpdateManager;
import device.control.DeviceManager;
import app.device.core.control.timer.idle.DeviceTimerManager;
import device.led.LedManager;

import com.velronex.device.widget.mqtt.MqttWorkerManager;
import com.dalrodor.googleiotcore.mqtt.GoogleMQTTSingleton;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.permission.PermissionActivity;
import com.dalrodor.library.util.receiver.HandlerConstants;
import com.dalrodor.library.util.receiver.ScreenBroadcastReceiver;

public abstract class BaseActivity extends PermissionActivity {

    /**
     * The network monitor.
     */
    protected NetworkMonitor networkMonitor;

    private ScreenBroadcastReceiver screenReceiver;

    /**
     * Static, so one flag is shared by every activity built on this class; volatile, so a write on
     * one thread is seen on others.
     */
    protected static volatile boolean interactionEnabled = true;

    protected void setInteractionEnabled(boolean interactionEnabled) {
        BaseActivity.interactionEnabled = interactionEnabled;
    }

    /**
     * Return layout id.
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    protected void onViewReady() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere in the window restarts the idle timer before the event reaches the
        // views.
        DeviceTimerManager.getInstance().resetTimer(0L);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window keeps the screen on from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // A subclass returning 0 gets no content view set here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initNetworkMonitor();
        registerScreenReceiver();
        // Runs last, after the content view and network monitor exist.
        onViewReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);

        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        if (messageHandler != null) {
            // Pending SCREEN_ON messages are removed so they are not handled after the activity is
            // gone.
            messageHandler.removeMessages(HandlerConstants.SCREEN_ON);
            messageHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DeviceTimerManager.getInstance().resetTimer(0L);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DeviceTimerManager.getInstance().resetTimer(0L);
        return super.onTouchEvent(event);
    }


    /**
     * resume networkMonitor
     * should be invoked on screen_on
     */
    private void resumeNetworkMonitor() {
        if (networkMonitor != null) {
            networkMonitor.resume();
        }

    }

    private void registerScreenReceiver() {
        // messageHandler is a field initializer, so it already exists when onCreate reaches this.
        screenReceiver = new ScreenBroadcastReceiver(messageHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private void initMqttWorker() {
        LogUtils.Jack("MQTT", "initMqttWorker");
        MqttWorkerManager.getInstance().initWorker();
    }

    private void initNetworkMonitor() {
        networkMonitor = new NetworkMonitor(this);
        // The monitor is always created, but it is started here only if a network is already
        // connected.
        if (NetUtils.isNetworkConnected(this)) {
            networkMonitor.start();
        }

    }

    // 803: screen on, 804: screen off
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PowerManager powerManager = (PowerManager) BaseActivity.this.getSystemService(POWER_SERVICE);
            LogUtils.Jack("MQTT", "SCREEN_ON");
            // Each branch also checks the live screen state, so a message whose state has changed
            // by the time it is handled is ignored.
            if (msg.what == HandlerConstants.SCREEN_ON && powerManager.isScreenOn()) {
                LogUtils.Jack("MQTT", "SCREEN_ON");
                DeviceManager.getInstance().startScheduler();
                LedManager.getInstance().stopFinishing();
                LedManager.getInstance().startOff();
                UpdateManager.getInstance().startCheck();
                DataSyncManager.getInstance().sync();
                resumeNetworkMonitor();
                GoogleMQTTSingleton.getInstance().setScreenStatus(GoogleMQTTSingleton.SCREEN_ON);

                initMqttWorker();
            } else if (msg.what == HandlerConstants.SCREEN_OFF && !powerManager.isScreenOn()) {
                LogUtils.Jack("MQTT", "SCREEN_OFF");
                CookingStateMachine machine = DeviceManager.getInstance().getDeviceState().getCookSession();
                // Device resources are released only when there is no cook session or the session
                // cannot start.
                if (machine == null || !machine.canStart()) {
                    DeviceManager.getInstance().releaseAll();
                }

                GoogleMQTTSingleton.getInstance().setScreenStatus(GoogleMQTTSingleton.SCREEN_OFF);
                GoogleMQTTSingleton.getInstance().releaseResources();
                DeviceManager.getInstance().shutdownScheduler();
                LedManager.getInstance().startFinishFlash();
            }
        }
    };
}
