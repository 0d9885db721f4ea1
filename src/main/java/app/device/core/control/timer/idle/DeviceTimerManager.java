/*
 * Drives the standby dialog from the main thread. On first use the singleton registers countFrom
 * as SleepModeTimer's operation listener. Each recorded operation then re-posts one delayed
 * runnable so that it fires the standby time after that operation. When it fires it builds the
 * sleep mode dialog over the attached activity, and dismissing the dialog restarts the countdown.
 * Until attach is called with a live activity, the runnable does nothing.
 */
package app.device.core.control.timer.idle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.sleepmode.SleepModeTimer;
import com.velronex.device.application.DeviceApplication;
import com.velronex.device.mc30.R;

import java.lang.ref.WeakReference;

/**
 * The standby timer of the touchscreen: it counts from the last operation that
 * {@link SleepModeTimer} records (a touch or key on the activity through {@link #resetTimer(long)},
 * and what dialogs, the sign-in page or a running download record there), and when the standby
 * time ("sleep_mode_stand_by_time", minutes, set on the standby screen) has passed without one, the
 * sleep mode dialog shows over the current activity. A touch, a knob press or a knob turn closes it.
 */
public class DeviceTimerManager {

    /**
     * Standby time used until one is set, in minutes.
     */
    public static final int DEFAULT_STANDBY_MINUTES = 5;

    /**
     * The handler uses the main looper, so the standby runnable and the dialog it builds always
     * run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the timer does not keep a finished activity alive. It starts empty, which
     * makes the runnable return early.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * -1 means not yet known, and getStandbyTime then reads the settings.
     */
    private int standbyMinutes = -1;

    private final Runnable standby = new Runnable() {
        @Override
        public void run() {
            Activity activity = activityRef.get();
            LogUtils.Stan("standby after " + getStandbyTime() + " min");
            // Returns early when the activity is gone or finishing, or when a sleep mode dialog
            // already shows, so repeated firings never stack dialogs.
            if (activity == null || activity.isFinishing() || DeviceDialog.isSleepModeDialogShowing()) {
                return;
            }
            DeviceDialog.Builder builder = new DeviceDialog.Builder(activity)
                    .setSleepModeStyle()
                    .setIsCancelOut(true)
                    .setTitle(activity.getString(R.string.standby_time));
            builder.setCancelByJogDial(true);
            DeviceDialog dialog = builder.build();
            // Dismissal restarts the countdown from now, with no extra delay.
            dialog.setOnDismissListener(d -> resetTimer(0L));
            dialog.onShow();
        }
    };

    private DeviceTimerManager() {
        // Registered once, since the holder builds a single instance.
        SleepModeTimer.getInstance().setOnOperationListener(this::countFrom);
    }

    private static class Holder {
        private static final DeviceTimerManager INSTANCE = new DeviceTimerManager();
    }

    public static DeviceTimerManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sets the activity that the sleep mode dialog shows over.
     *
     * @param activity the running activity
     */
    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Sets the standby time.
     *
     * @param minutes minutes without a touch before standby
     */
    public void setStandbyTime(int minutes) {
        standbyMinutes = minutes;
        resetTimer(0L);
    }

    /**
     * Returns the standby time, read from the settings until one is set.
     *
     * @return minutes
     */
    public int getStandbyTime() {
        // The settings are read whenever no positive value is held. A stored 0 or negative value
        // is therefore read again on every call, and the default of 5 is returned.
        if (standbyMinutes <= 0 && DeviceApplication.getContext() != null) {
            standbyMinutes = (int) SharedPreferencesUtils.get(DeviceApplication.getContext(),
                    "sleep_mode_stand_by_time", DEFAULT_STANDBY_MINUTES);
        }
        return standbyMinutes > 0 ? standbyMinutes : DEFAULT_STANDBY_MINUTES;
    }

    /**
     * Restarts the standby countdown.
     *
     * @param extraDelayMillis time added to the standby time before the countdown ends
     */
    public void resetTimer(long extraDelayMillis) {
        // A time in the future makes the idle time negative in countFrom, so the delay grows by
        // extraDelayMillis.
        SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis() + extraDelayMillis);
    }

    /**
     * Restarts the countdown so that it ends the standby time after the given operation.
     *
     * @param lastOperaTime time (ms) of the last operation
     */
    private void countFrom(long lastOperaTime) {
        // Example: with 5 minutes and an operation 20000 ms ago, the delay is 300000 - 20000 =
        // 280000 ms. When the standby time has already passed, the delay is negative and the
        // runnable runs at once. Removing the old callback first keeps a single pending countdown.
        long idle = System.currentTimeMillis() - lastOperaTime;
        handler.removeCallbacks(standby);
        handler.postDelayed(standby, getStandbyTime() * 60_000L - idle);
    }

    /**
     * Stops the countdown.
     */
    public void cancel() {
        handler.removeCallbacks(standby);
    }
}
